/*
 * Tests game-wide state in GameUtils: saved progress surviving an activity restart, the purchase
 * gate after level index 2, the video intent, the score share, the sound settings and the
 * dictionary readers. Levels are reached through the shop with startLevel and won by reflection on
 * GameLayer's private m_level, so the tests depend on that field's name. Most state is static, so
 * tests set fields directly, then restart or idle to see the game react.
 */
package kmi.Game.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.lang.reflect.Field;
import java.util.HashMap;

import kmi.Game.BosnianPyramids.BosnianPyramids;
import kmi.Game.BosnianPyramids.R;
import kmi.Game.GameScene.GameLayer;
import kmi.Game.GameScene.GameSuccessLayer;
import kmi.Game.GameTest;
import kmi.Game.GunSelect.GunSelectLayer;
import kmi.Game.LevelHelper.LevelHelperLoader;
import kmi.Game.LevelHelper.Nodes.LHSprite;
import kmi.Game.MainMenu.TitleLayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

public class GameUtilsTest extends GameTest {
	/**
	 * Opens the shop with the given level and points, taps (440, 30), then waits four seconds for
	 * the level to load.
	 */
	void startLevel(int level, int points) {
		openShop(level, points);
		tap(440, 30, 4);
	}

	// clears the level by marking its enemies and items removed, then puts the hero on the door
	void winLevel() throws Exception {
		// m_level is private and read by name, so renaming it breaks this helper only when the
		// tests run.
		Field f = GameLayer.class.getDeclaredField("m_level");
		f.setAccessible(true);
		LevelHelperLoader lv = (LevelHelperLoader) f.get(GameLayer.g_GameLayer);
		for (int t = 5; t < 20; t++)
			for (LHSprite s : lv.spritesWithTag(t))
				s.setTag(22);
		idle(0.5f);
		// The first tag-1 sprite's body is moved onto the door body's position with angle 0, and
		// the three seconds that follow let the game react.
		lv.spritesWithTag(1).get(0).body.setTransform(lv.spriteWithUniqueName("door").body.getPosition(), 0);
		idle(3);
	}

	static String alert() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void loadGameAfterRestart() {
		toTitle();
		GameUtils.g_nCurLevel = 4;
		GameUtils.g_nGameScore = 321;
		GameUtils.g_bSelectedGun[2] = true;
		GameUtils.m_bBGM = GameUtils.m_bEffect = false;
		// After the activity is destroyed, the statics are set to values unlike the stored ones.
		// Whatever the rebuilt game shows must therefore have been read back, not left in memory.
		controller.pause().stop().destroy();
		GameUtils.g_nCurLevel = GameUtils.g_nGameScore = 0;
		GameUtils.g_bSelectedGun[2] = GameUtils.m_bEffect = GameUtils.m_bBGM = true;
		controller = Robolectric.buildActivity(BosnianPyramids.class).setup();
		app = controller.get();
		toTitle();
		idle(1);
		// Music was off when stored, so no background track is chosen after the restart (-1).
		assertEquals(-1, GameUtils.g_nBGMIndex);
		tap(317, 165, 1);
		assertTrue(screen() instanceof GunSelectLayer);
		assertEquals(4, GameUtils.g_nCurLevel);
		assertEquals(321, GameUtils.g_nGameScore);
		assertTrue(GameUtils.g_bSelectedGun[2]);
		// Gun 3 was never set and must stay false; only gun 2's true value is expected to come
		// back.
		assertFalse(GameUtils.g_bSelectedGun[3]);
		assertFalse(GameUtils.m_bEffect);
	}

	@Test
	public void nextAfterThirdLevelNeedsPurchaseThenTitleShowsHighScore() throws Exception {
		// Level index 2 with 77 points. After the win, the tap at (170, 94) must show the purchase
		// alert and return to the title, and the title item at (347, 57) then reports 77 as the
		// best score.
		startLevel(2, 77);
		winLevel();
		// Only direct children of the current layer are searched.
		assertTrue(screen().getChildren().stream().anyMatch(c -> c instanceof GameSuccessLayer));
		tap(170, 94, 3);
		assertEquals("Full version requried!", alert());
		assertTrue(screen() instanceof TitleLayer);
		tap(347, 57, 0.5f);
		assertEquals("Best score: 77", alert());
	}

	@Test
	public void watchVideoOpensAddress() {
		toTitle();
		idle(1);
		tap(390, 18, 0.5f);
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(GameUtils.VIDEO_URL, i.getDataString());
	}

	@Test
	public void facebookShareSignsInAndPostsScore() throws Exception {
		startLevel(0, 58);
		winLevel();
		// The session starts invalid. The tap at (240, 94) must sign in and post to "me/feed" a
		// message containing the 58 points, with no wait needed, since AsyncFacebookRunner.request
		// calls its listener before it returns.
		assertFalse(GameUtils.g_Facebook.isSessionValid());
		tap(240, 94, 0.5f);
		assertTrue(GameUtils.g_Facebook.isSessionValid());
		assertEquals("me/feed", GameUtils.mAsyncRunner.lastRequest);
		assertTrue(GameUtils.mAsyncRunner.lastParams.getString("message").contains("58"));
	}

	@Test
	public void soundsFollowSettings() {
		// Every data source gets a 1000 ms duration and no preparation delay, so the shadow player
		// can start playing at once.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		GameUtils.playBackground(0, true);
		assertTrue(GameUtils.m_Player.isPlaying());
		// With both flags off, playBackground must drop the player to null and set the index to
		// -1, and playSoundEffect(1) must not play R.raw.getitem.
		GameUtils.m_bBGM = GameUtils.m_bEffect = false;
		GameUtils.playBackground(1, true);
		GameUtils.playSoundEffect(1);
		assertNull(GameUtils.m_Player);
		assertEquals(-1, GameUtils.g_nBGMIndex);
		assertFalse(shadowOf(GameUtils.m_SoundPool).wasResourcePlayed(R.raw.getitem));
		// With both flags back on, index 1 must start a looping player and effect 1 must play
		// getitem.
		GameUtils.m_bBGM = GameUtils.m_bEffect = true;
		GameUtils.playBackground(1, true);
		GameUtils.playSoundEffect(1);
		assertTrue(GameUtils.m_Player.isPlaying() && GameUtils.m_Player.isLooping());
		assertEquals(1, GameUtils.g_nBGMIndex);
		assertTrue(shadowOf(GameUtils.m_SoundPool).wasResourcePlayed(R.raw.getitem));
	}

	@Test
	public void dictionaryValuesByKind() {
		// Mixed value kinds show the conversions: 2.75f read as an int gives 2 (truncated), 21
		// read as a float gives 21.0, and a missing key gives 0, 0f or false rather than failing.
		HashMap<String, Object> d = new HashMap<String, Object>();
		d.put("i", 21);
		d.put("r", 2.75f);
		d.put("t", true);
		d.put("f", false);
		assertEquals(21, GameUtils.intValue(d, "i"));
		assertEquals(2, GameUtils.intValue(d, "r"));
		assertEquals(2.75f, GameUtils.floatValue(d, "r"), 0);
		assertEquals(21f, GameUtils.floatValue(d, "i"), 0);
		assertTrue(GameUtils.booleanValue(d, "t"));
		assertFalse(GameUtils.booleanValue(d, "f"));
		assertEquals(0, GameUtils.intValue(d, "x"));
		assertEquals(0f, GameUtils.floatValue(d, "x"), 0);
		assertFalse(GameUtils.booleanValue(d, "x"));
	}
}
