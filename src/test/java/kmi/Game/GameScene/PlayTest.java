/*
 * Level play tests covering all levels: enemies, the timer, hero movement by touch, the music
 * button, item pickup, and energy and lives.
 */
package kmi.Game.GameScene;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import kmi.Game.LevelHelper.Nodes.LHSprite;
import kmi.Game.Utils.GameUtils;

import org.cocos2d.types.CGPoint;
import org.junit.Test;

public class PlayTest extends LevelTest {
	@Test
	public void everyLevelLoadsAndRuns() {
		for (int n = 1; n <= GameUtils.LEVEL_COUNT; n++) {
			// Each level after the first starts from a fresh launch.
			if (n > 1)
				launch();
			GameLayer g = play(n);
			assertTrue(screen() == g);
			assertEquals(n - 1, GameUtils.g_nCurLevel);
			assertTrue(hero().getVisible());
			ArrayList<LHSprite> enemies = new ArrayList<LHSprite>();
			for (int tag = 5; tag < 11; tag++)
				enemies.addAll(level().spritesWithTag(tag));
			assertTrue(enemies.size() > 1);
			// Only level 9 has a tag 10 sprite.
			assertEquals(n == 9, !level().spritesWithTag(10).isEmpty());
			CGPoint[] at = new CGPoint[enemies.size()];
			for (int i = 0; i < at.length; i++)
				at[i] = enemies.get(i).getPosition();
			int time = Integer.parseInt(g.m_lblTime.getString());
			idle(1.2f);
			for (int i = 0; i < at.length; i++)
				assertNotEquals(at[i].x + at[i].y, enemies.get(i).getPosition().x + enemies.get(i).getPosition().y, 1);
			// 1.2 s must take exactly one off the timer label.
			assertEquals(time - 1, Integer.parseInt(g.m_lblTime.getString()));
		}
	}

	@Test
	public void joypadAndTouchMoveHeroUntilReleased() {
		play(1);
		CGPoint p = hero().getPosition();
		// Holding (91, 51) must move the hero more than 20 points right in 0.5 s with y kept
		// within 1, and release must stop it.
		touch(ACTION_DOWN, 91, 51);
		idle(0.5f);
		assertTrue(hero().getPosition().x > p.x + 20);
		assertEquals(p.y, hero().getPosition().y, 1);
		touch(ACTION_UP, 91, 51);
		idle(0.1f);
		p = hero().getPosition();
		idle(0.5f);
		assertEquals(p.x, hero().getPosition().x, 0.5);
		// A touch at the hero's x and y 270 must move it more than 20 points up.
		touch(ACTION_DOWN, p.x, 270);
		idle(0.5f);
		assertTrue(hero().getPosition().y > p.y + 20);
		touch(ACTION_UP, p.x, 270);
		idle(0.1f);
		p = hero().getPosition();
		idle(0.5f);
		assertEquals(p.y, hero().getPosition().y, 0.5);
	}

	@Test
	public void musicButtonSwitchesAndSaves() {
		GameLayer g = play(1);
		// Index 1 is the game track; the button toggles it to -1 and back, saving bgm each time.
		assertEquals(1, GameUtils.g_nBGMIndex);
		tap(219, 298, 0.1f);
		assertEquals(-1, GameUtils.g_nBGMIndex);
		assertTrue(g.m_btnMuteBGM.getVisible());
		assertFalse(app.getSharedPreferences("settings", 0).getBoolean("bgm", true));
		tap(219, 298, 0.1f);
		assertEquals(1, GameUtils.g_nBGMIndex);
		assertTrue(g.m_btnBGM.getVisible());
		assertTrue(app.getSharedPreferences("settings", 0).getBoolean("bgm", false));
	}

	@Test
	public void itemsShowNearHeroAndArePickedUp() {
		play(1);
		LHSprite coin = level().spritesWithTag(13).get(0), bottle = level().spritesWithTag(19).get(0);
		// The coin, tag 13, starts hidden, shows when the hero is 15 points away and adds 3 points
		// when picked up.
		assertFalse(coin.getVisible());
		put(coin, 15);
		idle(0.1f);
		assertTrue(coin.getVisible());
		put(coin, 0);
		idle(0.1f);
		assertEquals(3, GameUtils.g_nGameScore);
		assertEquals(null, coin.getParent());
		// The bottle, tag 19, refills energy to full without scoring.
		GameUtils.g_nEnegy = 40;
		put(bottle, 15);
		idle(0.1f);
		put(bottle, 0);
		idle(0.1f);
		assertEquals(GameUtils.ALL_ENEGY, GameUtils.g_nEnegy);
		assertEquals(3, GameUtils.g_nGameScore);
	}

	@Test
	public void touchingEnemyDrainsEnergyAndEmptyBarCostsLife() {
		GameLayer g = play(1);
		LHSprite enemy = level().spritesWithTag(5).get(0);
		put(enemy, 0);
		idle(0.1f);
		// 0.1 s of contact costs 4 energy, and the bar's width follows energy one to one.
		assertEquals(96, GameUtils.g_nEnegy);
		assertEquals(96, g.m_sprEnegyBar.getTextureRect().size.width, 0);
		put(40, 160);
		idle(1.5f);
		// With 4 energy left another contact makes the hero flash, costs a life and refills
		// energy.
		GameUtils.g_nEnegy = 4;
		put(enemy, 0);
		assertTrue(minOpacity(hero(), 0.3f) < 255);
		assertEquals(2, GameUtils.g_nLife);
		assertEquals(GameUtils.ALL_ENEGY, GameUtils.g_nEnegy);
	}
}
