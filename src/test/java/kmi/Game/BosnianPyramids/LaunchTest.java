/*
 * Checks app start and exit. The splash must still show after 4.9 s of game time and give way to
 * the title, with music track 0, by 6.1 s. Back on the title must finish the activity; after the
 * lifecycle is driven to destroy, the director has no scene, the sound pool is released and the
 * score set just before is found saved.
 */
package kmi.Game.BosnianPyramids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import kmi.Game.GameTest;
import kmi.Game.MainMenu.TitleLayer;
import kmi.Game.Utils.GameUtils;
import kmi.Game.Utils.Global;
import kmi.Game.Utils.SplashScene;

import org.cocos2d.nodes.CCDirector;
import org.junit.Test;

public class LaunchTest extends GameTest {
	@Test
	public void splashThenTitleWithMusic() {
		assertEquals(800f, Global.WIN_W, 0);
		assertTrue(screen() instanceof SplashScene);
		idle(4.9f);
		assertTrue(screen() instanceof SplashScene);
		idle(1.2f);
		assertTrue(screen() instanceof TitleLayer);
		assertEquals(0, GameUtils.g_nBGMIndex);
	}

	@Test
	public void backKeyEndsDirectorSavesAndFinishes() {
		toTitle();
		GameUtils.g_nGameScore = 42;
		app.onBackPressed();
		assertTrue(app.isFinishing());
		controller.pause().stop().destroy();
		assertNull(CCDirector.sharedDirector().getRunningScene());
		assertNull(GameUtils.m_SoundPool);
		assertEquals(42, app.getSharedPreferences("settings", 0).getInt("score", -1));
	}
}
