/*
 * Combat tests run under a comma-decimal locale. Each holds the touch at (447, 33) while moving
 * the hero onto an enemy, first checking that hits make the enemy flash without scoring, then
 * repeating until it dies. A kill must remove the sprite, its body and its name, add 5 points and
 * add a BombEffect. The boss tests add real-time waits.
 */
package kmi.Game.GameScene;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import kmi.Game.GameScene.bulet.BombEffect;
import kmi.Game.LevelHelper.Nodes.LHSprite;
import kmi.Game.Utils.GameUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class FightTest extends LevelTest {
	/** Hit records are read back the same under a locale that writes decimal commas. */
	@Before
	public void commaLocale() {
		Locale.setDefault(Locale.GERMANY);
	}

	@After
	public void usLocale() {
		Locale.setDefault(Locale.US);
	}

	@Test
	public void meleeHitsFlashThenKill() {
		GameLayer g = play(1);
		LHSprite enemy = level().spritesWithTag(5).get(0);
		int bodies = level().box2dWorld.getBodyCount(), min = 255;
		// Pressed once and never released in this test.
		touch(ACTION_DOWN, 447, 33);
		for (int i = 0; i < 10; i++) {
			put(enemy, 0);
			min = Math.min(min, minOpacity(enemy, 0.05f));
		}
		assertTrue(min < 255);
		assertEquals(0, GameUtils.g_nGameScore);
		// Up to ten more hits of 0.05 s each, stopping once the enemy has left the layer.
		for (int i = 0; i < 10 && enemy.getParent() != null; i++) {
			put(enemy, 0);
			idle(0.05f);
		}
		assertNull(enemy.getParent());
		assertNull(enemy.body);
		// Exactly one body fewer shows the kill destroyed the enemy's body.
		assertEquals(bodies - 1, level().box2dWorld.getBodyCount());
		assertNull(level().spriteWithUniqueName(enemy.uniqueName));
		assertEquals(5, GameUtils.g_nGameScore);
		assertTrue(g.m_bmbManager.getChildren().get(0) instanceof BombEffect);
	}

	@Test
	public void gunBarTakesOwnedGunsAndBulletsHurt() {
		play(6, 5);
		// The first tap selects weapon 1 and the second weapon 5, which play(6, 5) made owned.
		tap(365, 20, 0.1f);
		assertEquals(1, GameUtils.g_nHeroWeaponType);
		tap(400, 20, 0.1f);
		assertEquals(5, GameUtils.g_nHeroWeaponType);
		LHSprite enemy = level().spritesWithTag(9).get(0);
		int min = 255;
		touch(ACTION_DOWN, 447, 33);
		for (int i = 0; i < 10; i++) {
			// Stands 50 points left of the enemy, so bullets must reach it.
			put(enemy, -50);
			min = Math.min(min, minOpacity(enemy, 0.05f));
		}
		assertTrue(min < 255);
		assertEquals(0, GameUtils.g_nGameScore);
		for (int i = 0; i < 10 && enemy.getParent() != null; i++) {
			put(enemy, -50);
			idle(0.05f);
		}
		assertNull(enemy.getParent());
		assertEquals(5, GameUtils.g_nGameScore);
	}

	@Test
	public void bossFireAheadDrainsEnergy() throws InterruptedException {
		play(9);
		LHSprite boss = level().spritesWithTag(10).get(0);
		// Runs twice, with side 35 and then -35; the boss's scale x sign must be opposite to the
		// side the hero will stand on.
		for (int side = 35; side > -36; side -= 70) {
			idle(side > 0 ? 0.5f : 4.5f);
			assertTrue(boss.getScaleX() * side < 0);
			GameUtils.g_nEnegy = GameUtils.ALL_ENEGY;
			// Thread.sleep waits in real time, unlike idle, which advances game time.
			Thread.sleep(1800);
			for (int i = 0; i < 10; i++) {
				put(boss, side);
				idle(0.05f);
			}
			assertTrue(GameUtils.g_nEnegy < GameUtils.ALL_ENEGY);
			put(40, 160);
		}
	}

	@Test
	public void bossKilledAsItsFireStartsIsRemoved() throws InterruptedException {
		play(9);
		LHSprite boss = level().spritesWithTag(10).get(0);
		Thread.sleep(1800);
		// Queues a record naming the boss straight into the shared list after the same real-time
		// wait.
		GameUtils.g_arrBombEffect.add("0,0,2,10," + boss.uniqueName + ",100,0");
		idle(0.1f);
		assertNull(boss.getParent());
	}
}
