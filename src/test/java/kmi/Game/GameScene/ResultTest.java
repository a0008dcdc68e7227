/*
 * Checks how a level ends. Each test drives a level through helpers inherited from LevelTest, then
 * reads the GameUtils statics and the running layer's children to see which overlay shows and
 * where a tap leads. The steps must run in order: a tap only lands once its overlay is shown, and
 * each idle call lets the game's scheduled code run for that long.
 */
package kmi.Game.GameScene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import kmi.Game.MainMenu.TitleLayer;
import kmi.Game.Utils.GameUtils;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;

public class ResultTest extends LevelTest {
	/**
	 * Looks only at direct children of the current screen layer, so an overlay nested deeper is
	 * not found.
	 */
	static boolean shows(Class<?> overlay) {
		for (CCNode n : screen().getChildren())
			if (overlay.isInstance(n))
				return true;
		return false;
	}

	@Test
	public void clearedLevelWinsAtDoorThenRestartAndNext() {
		GameLayer g = play(1, 5);
		door();
		// The first door() comes before clear(), so no success overlay may show and can_next stays
		// hidden; only the door() after clear() shows the overlay.
		assertFalse(shows(GameSuccessLayer.class));
		assertFalse(level().spriteWithUniqueName("can_next").getVisible());
		clear();
		assertTrue(level().spriteWithUniqueName("can_next").getVisible());
		assertFalse(shows(GameSuccessLayer.class));
		door();
		assertTrue(shows(GameSuccessLayer.class));
		assertEquals(2, GameUtils.g_nBGMIndex);
		tap(310, 94, 3);
		// assertNotSame proves the tap replaced the layer with a new one, so the checks after it
		// read the new level through level().
		assertNotSame(g, screen());
		assertEquals(0, GameUtils.g_nCurLevel);
		assertEquals(2, level().spritesWithTag(5).size());
		clear();
		door();
		tap(170, 94, 3);
		assertEquals(1, GameUtils.g_nCurLevel);
		assertEquals(1, level().spritesWithTag(6).size());
		// The score is a shared static, so this value depends on every earlier step of the test,
		// not on the last level alone.
		assertEquals(26, GameUtils.g_nGameScore);
	}

	@Test
	public void lastLevelShowsCongratulationsThenFreshTitle() {
		play(9, 5);
		clear();
		door();
		// The switch to Congratulations is only checked after a second of game time has passed.
		idle(1);
		assertTrue(screen() instanceof Congratulations);
		tap(450, 30, 3);
		assertTrue(screen() instanceof TitleLayer);
		assertEquals(0, GameUtils.g_nCurLevel);
		// The title must bring back the starting life count and weapon type 1, not keep the
		// finished run's values.
		assertEquals(GameUtils.INIT_PLAYER_LIFE, GameUtils.g_nLife);
		assertEquals(1, GameUtils.g_nHeroWeaponType);
	}

	@Test
	public void livesOrTimeOutEndTheGame() {
		GameLayer g = play(1);
		// With one life left and g_nEnegy at 4, the steps below expect the hero dead and hidden
		// within 0.2 s of game time.
		GameUtils.g_nLife = 1;
		GameUtils.g_nEnegy = 4;
		put(level().spritesWithTag(5).get(0), 0);
		idle(0.2f);
		assertTrue(g.m_heroManager.m_bDie);
		assertFalse(hero().getVisible());
		// The game-over overlay is only checked two seconds after the death, and background index
		// 3 must be selected with it.
		idle(2);
		assertTrue(shows(GameOverLayer.class));
		assertEquals(3, GameUtils.g_nBGMIndex);
		tap(290, 110, 3);
		assertNotSame(g, screen());
		g = (GameLayer) screen();
		assertEquals(GameUtils.INIT_PLAYER_LIFE, GameUtils.g_nLife);
		assertTrue(hero().getVisible());
		// Setting m_nTime to 2 and idling 2.5 s shows that running out of time also kills the
		// hero, with the time label ending at "0".
		g.m_nTime = 2;
		idle(2.5f);
		assertTrue(g.m_heroManager.m_bDie);
		assertEquals("0", g.m_lblTime.getString());
		idle(2);
		assertTrue(shows(GameOverLayer.class));
		tap(190, 110, 3);
		assertTrue(screen() instanceof TitleLayer);
	}
}
