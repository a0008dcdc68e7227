/*
 * Pauses a level and checks the pause layer holds play. The hero is put on an enemy and 2 s pass
 * with the timer and energy unchanged. Resume must remove the layer and let the contact drain
 * energy and the timer run. Main menu from a second pause must return to the title with life and
 * weapon reset.
 */
package kmi.Game.GameScene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import kmi.Game.GameTest;
import kmi.Game.LevelHelper.Nodes.LHSprite;
import kmi.Game.MainMenu.TitleLayer;
import kmi.Game.Utils.GameUtils;

import org.junit.Test;

public class PauseTest extends GameTest {
	@Test
	public void pauseHoldsPlayResumeAndMainMenu() {
		toTitle();
		idle(2);
		tap(347, 129, 1);
		tap(440, 30, 3);
		GameLayer g = (GameLayer) screen();
		tap(194, 298, 0.1f);
		assertEquals(1, count(g, PauseLayer.class));
		String time = g.m_lblTime.getString();
		LHSprite hero = g.m_level.spritesWithTag(1).get(0), enemy = g.m_level.spritesWithTag(5).get(0);
		hero.body.setTransform(enemy.body.getPosition(), 0);
		idle(2);
		assertEquals(time, g.m_lblTime.getString());
		assertEquals(GameUtils.ALL_ENEGY, GameUtils.g_nEnegy);
		hero.body.setTransform(enemy.body.getPosition(), 0);
		tap(290, 130, 1.5f);
		assertEquals(0, count(g, PauseLayer.class));
		assertTrue(GameUtils.g_nEnegy < GameUtils.ALL_ENEGY);
		assertNotEquals(time, g.m_lblTime.getString());
		GameUtils.g_nLife = 1;
		GameUtils.g_nHeroWeaponType = GameUtils.HERO_WEAPON4;
		tap(194, 298, 0.1f);
		tap(290, 170, 3);
		assertTrue(screen() instanceof TitleLayer);
		assertEquals(GameUtils.INIT_PLAYER_LIFE, GameUtils.g_nLife);
		assertEquals(GameUtils.HERO_WEAPON1, GameUtils.g_nHeroWeaponType);
	}
}
