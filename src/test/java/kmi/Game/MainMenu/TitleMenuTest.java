/*
 * Tests the title menu. Each item is tapped at its design position, then the test checks the
 * alert, started intent, screen or reset state that follows. AT and SHOWN are parallel tables:
 * entry k of AT is the tap point, and entry k of SHOWN is the layer that must then be running.
 */
package kmi.Game.MainMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import kmi.Game.GameTest;
import kmi.Game.GunSelect.GunSelectLayer;
import kmi.Game.Option.OptionLayer;
import kmi.Game.Utils.GameUtils;

import org.cocos2d.nodes.CCDirector;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class TitleMenuTest extends GameTest {
	/**
	 * Keep AT and SHOWN the same length and order, because the loop indexes both with k.
	 */
	static final float[][] AT = { { 317, 165 }, { 317, 93 }, { 445, 24 }, { 347, 129 } };
	static final Class<?>[] SHOWN = { GunSelectLayer.class, OptionLayer.class, HelpLayer.class, GunSelectLayer.class };

	@Test
	public void eachItemCallsItsHandler() {
		toTitle();
		idle(2);
		// The best score is written to the "settings" preferences before the tap, and the alert
		// must read it back.
		app.getSharedPreferences("settings", 0).edit().putInt("best_score", 70).commit();
		tap(347, 57, 0.1f);
		assertEquals("Best score: 70", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		tap(390, 18, 0.1f);
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(GameUtils.VIDEO_URL, i.getDataString());
		// Setting the points to 50 lets the loop tell which items keep them: only the fourth, at
		// index 3, must reset them to 0.
		GameUtils.g_nGameScore = 50;
		// load, options, help, then new game (no progress: resets the points)
		for (int k = 0; k < 4; k++) {
			tap(AT[k][0], AT[k][1], 1);
			assertTrue(SHOWN[k].isInstance(screen()));
			assertEquals(k < 3 ? 50 : 0, GameUtils.g_nGameScore);
			// Each pass replaces the scene with a fresh title and waits two seconds, so the next
			// tap reaches a title that is already showing.
			CCDirector.sharedDirector().replaceScene(TitleLayer.scene());
			idle(2);
		}
	}

	@Test
	public void newGameWithProgressAsksFirst() {
		// With progress present, the new-game item opens a QuestionLayer first. The tap at (310,
		// 120) closes it without change; the tap at (190, 120) resets the level, points, gun 1 and
		// the saved score.
		GameUtils.g_nCurLevel = 2;
		GameUtils.g_nGameScore = 300;
		GameUtils.g_bSelectedGun[1] = true;
		toTitle();
		idle(2);
		tap(347, 129, 0.1f);
		assertEquals(1, count(screen(), QuestionLayer.class));
		tap(310, 120, 0.1f);
		assertEquals(0, count(screen(), QuestionLayer.class));
		assertTrue(screen() instanceof TitleLayer);
		assertEquals(2, GameUtils.g_nCurLevel);
		tap(347, 129, 0.1f);
		tap(190, 120, 1);
		assertTrue(screen() instanceof GunSelectLayer);
		assertEquals(0, GameUtils.g_nCurLevel);
		assertEquals(0, GameUtils.g_nGameScore);
		assertFalse(GameUtils.g_bSelectedGun[1]);
		assertEquals(0, app.getSharedPreferences("settings", 0).getInt("score", -1));
	}
}
