/*
 * Tests the options screen, reached from the title. It checks that each toggle updates both the
 * GameUtils statics and the "settings" preferences, and that reset first asks through a
 * ResetAlertLayer child.
 */
package kmi.Game.Option;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import kmi.Game.GameTest;
import kmi.Game.MainMenu.TitleLayer;
import kmi.Game.Utils.GameUtils;

import org.junit.Test;

public class OptionsTest extends GameTest {
	/**
	 * Uses the same file name and mode 0 as the game, so the assertions read the values the game
	 * stored.
	 */
	SharedPreferences prefs() {
		return app.getSharedPreferences("settings", 0);
	}

	void open() {
		toTitle();
		idle(2);
		tap(317, 93, 1);
		assertTrue(screen() instanceof OptionLayer);
	}

	@Test
	public void togglesSaveAndBackReturns() {
		open();
		// Turning music off sets g_nBGMIndex to -1; turning it on again sets it to 0 and stores
		// true under "bgm".
		tap(280, 164, 0.1f);
		assertFalse(prefs().getBoolean("bgm", true));
		assertEquals(-1, GameUtils.g_nBGMIndex);
		tap(280, 138, 0.1f);
		assertFalse(GameUtils.m_bEffect);
		assertFalse(prefs().getBoolean("effect", true));
		tap(280, 164, 0.1f);
		assertTrue(prefs().getBoolean("bgm", false));
		assertEquals(0, GameUtils.g_nBGMIndex);
		tap(420, 50, 1);
		assertTrue(screen() instanceof TitleLayer);
	}

	@Test
	public void resetAsksThenResets() {
		GameUtils.g_nCurLevel = 2;
		GameUtils.g_nGameScore = 300;
		GameUtils.g_bSelectedGun[1] = true;
		open();
		tap(240, 98, 0.1f);
		assertEquals(1, count(screen(), ResetAlertLayer.class));
		// The tap at (310, 120) closes the alert and leaves the level at 2. Reopening it and
		// tapping (190, 120) resets everything and returns to the title.
		tap(310, 120, 0.1f);
		assertEquals(0, count(screen(), ResetAlertLayer.class));
		assertEquals(2, GameUtils.g_nCurLevel);
		tap(240, 98, 0.1f);
		tap(190, 120, 1);
		assertTrue(screen() instanceof TitleLayer);
		assertEquals(0, GameUtils.g_nCurLevel);
		assertEquals(0, GameUtils.g_nGameScore);
		assertFalse(GameUtils.g_bSelectedGun[1]);
		assertEquals(0, prefs().getInt("level", -1));
	}
}
