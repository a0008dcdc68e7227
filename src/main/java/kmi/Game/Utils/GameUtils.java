/*
 * Holds game state as statics shared by every scene. init, which needs g_Context set first, reads
 * the settings file and loads the effects into a SoundPool. saveSetting writes back the same keys.
 * One MediaPlayer at a time plays music through playBackground and stopBackground, and
 * ReleaseGameInfo frees both players. Score submission goes to ScoreManager and the game-center
 * manager, and the number helpers give the level loader typed reads of plist dictionaries.
 */
package kmi.Game.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

import kmi.Game.BosnianPyramids.LoadScene;
import kmi.Game.BosnianPyramids.R;
import kmi.facebook.android.AsyncFacebookRunner;
import kmi.facebook.android.Facebook;
import kmi.facebook.android.SessionEvents;

import org.cocos2d.nodes.CCDirector;

/**
 * Game state shared by all scenes, settings, sounds, scores and sharing.
 */
public class GameUtils {
	public static final int INIT_PLAYER_LIFE = 3;
	public static final int ALL_ENEGY = 100;
	public static final float INIT_PLAYER_MOVE_SPEED = 5;
	public static final float UNDEFINED_VALUE = -9999;
	public static final int HERO_WEAPON1 = 1, HERO_WEAPON2 = 2, HERO_WEAPON3 = 3, HERO_WEAPON4 = 4, HERO_WEAPON5 = 5;
	public static final int LEVEL_COUNT = 9;
	// seconds per level
	public static final int[] g_nLevelTime = { 120, 120, 150, 150, 180, 180, 210, 210, 240 };
	public static final String kFBAppId = "000000000000000";
	public static final String VIDEO_URL = "https://www.example.com/video";
	static final String PREFS_NAME = "settings";

	public static boolean m_bBGM = true, m_bEffect = true;
	public static boolean g_bFire, g_bSubLife, g_bGameOver, g_bGamePause, g_bGameSuccess, g_bArrivedDoor;
	public static boolean g_bPurchase_Dragon = false;
	public static boolean g_bTestMode = false;
	public static int g_nCurLevel, g_nGameScore, g_nCompleteLevelTime;
	public static int g_nLife = INIT_PLAYER_LIFE, g_nEnegy = ALL_ENEGY, g_nHeroWeaponType = HERO_WEAPON1;
	/**
	 * Five owned-gun flags, saved as keys gun0 to gun4.
	 */
	public static boolean[] g_bSelectedGun = new boolean[5];
	public static ArrayList<String> g_arrBombEffect = new ArrayList<String>();
	public static ArrayList<String> g_arrGetItems = new ArrayList<String>();

	public static Context g_Context;
	public static Facebook g_Facebook;
	public static AsyncFacebookRunner mAsyncRunner;
	static GameCenterManager m_gcManager;

	// music: 0 title, 1 game, 2 win, 3 failed; g_nBGMIndex is the one asked to play, -1 when silent
	static final int[] BGM = { R.raw.title_bgm, R.raw.game_play, R.raw.game_win, R.raw.failed };
	// effects: 0 button, 1 item, 2 melee, 3 step, 5 gun, 6 weapon 5
	static final int[] EFFECT = { R.raw.fire_btn, R.raw.getitem, R.raw.shoot_knife, R.raw.footstep, 0, R.raw.shoot_gun, R.raw.shoot_weapon1 };
	public static int g_nBGMIndex = -1;
	public static MediaPlayer m_Player;
	public static SoundPool m_SoundPool;
	/**
	 * Parallel to EFFECT; an entry whose resource is 0 is never loaded and keeps id 0.
	 */
	static int[] m_nSoundIds = new int[EFFECT.length];

	/**
	 * g_Context must already be set. Missing keys give music and effects on, and level, score and
	 * guns zero or false.
	 */
	public static void init() {
		SharedPreferences sp = g_Context.getSharedPreferences(PREFS_NAME, 0);
		m_bBGM = sp.getBoolean("bgm", true);
		m_bEffect = sp.getBoolean("effect", true);
		g_nCurLevel = sp.getInt("level", 0);
		g_nGameScore = sp.getInt("score", 0);
		for (int i = 0; i < 5; i++)
			g_bSelectedGun[i] = sp.getBoolean("gun" + i, false);

		// At most four effects sound at once; SoundPool loads asynchronously, so an effect played
		// before its load ends may not sound.
		m_SoundPool = new SoundPool.Builder().setMaxStreams(4).build();
		for (int i = 0; i < EFFECT.length; i++)
			if (EFFECT[i] != 0)
				m_nSoundIds[i] = m_SoundPool.load(g_Context, EFFECT[i], 1);
	}

	/**
	 * Writes the keys init reads; commit blocks until they are stored.
	 */
	public static void saveSetting() {
		SharedPreferences.Editor e = g_Context.getSharedPreferences(PREFS_NAME, 0).edit();
		e.putBoolean("bgm", m_bBGM).putBoolean("effect", m_bEffect);
		e.putInt("level", g_nCurLevel).putInt("score", g_nGameScore);
		for (int i = 0; i < 5; i++)
			e.putBoolean("gun" + i, g_bSelectedGun[i]);
		e.commit();
	}

	public static void playBackground(int index, boolean loop) {
		// Stopping first keeps one player at a time and leaves g_nBGMIndex at -1 when music is
		// off.
		stopBackground();
		if (!m_bBGM)
			return;
		g_nBGMIndex = index;
		// null when the media cannot be opened: then nothing plays
		m_Player = MediaPlayer.create(g_Context, BGM[index]);
		if (m_Player == null)
			return;
		m_Player.setLooping(loop);
		m_Player.start();
	}

	public static void stopBackground() {
		g_nBGMIndex = -1;
		if (m_Player == null)
			return;
		m_Player.stop();
		m_Player.release();
		m_Player = null;
	}

	public static void playSoundEffect(int index) {
		if (m_bEffect && m_SoundPool != null)
			m_SoundPool.play(m_nSoundIds[index], 1, 1, 0, 0, 1);
	}

	/**
	 * Starts at 1, the title, and is passed to LoadScene as the window being left.
	 */
	static int m_nCurWnd = 1;

	// 1 title, 2 game, through the loading screen
	public static void changeWindow(int wnd) {
		CCDirector.sharedDirector().replaceScene(LoadScene.scene(m_nCurWnd, wnd, 0));
		m_nCurWnd = wnd;
	}

	public static void setupGameCenterManager() {
		m_gcManager = new GameCenterManager();
		m_gcManager.setDelegate((Activity) g_Context);
		m_gcManager.authenticateLocalUser();
	}

	public static void submitScore(int nScore) {
		ScoreManager.sharedScoreManager().submitScore(nScore);
		// setupGameCenterManager must have run first, or m_gcManager is null here.
		m_gcManager.reportScore(nScore, "highscore");
	}

	public static void showLeaderboard() {
		kmi.facebook.android.Util.showAlert(g_Context, "High Score",
				"Best score: " + ScoreManager.sharedScoreManager().getBestScore());
	}

	public static void watchVideo() {
		g_Context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(VIDEO_URL)));
	}

	// signs in first when needed, then posts the score to the feed
	public static void submitScoreToFacebook(final int score) {
		// A valid session posts at once; otherwise the post runs only from the authorize dialog's
		// onComplete.
		if (g_Facebook.isSessionValid()) {
			postScore(score);
			return;
		}
		g_Facebook.authorize((Activity) g_Context, new String[] { "publish_stream" }, new Facebook.DialogListener() {
			public void onComplete(Bundle values) {
				postScore(score);
			}
		});
	}

	static void postScore(int score) {
		Bundle params = new Bundle();
		params.putString("message", "I scored " + score + " points!");
		// Asynchronous; the response is ignored.
		mAsyncRunner.request("me/feed", params, "POST", new AsyncFacebookRunner.RequestListener() {
			public void onComplete(String response, Object state) {
			}
		}, null);
	}

	/**
	 * Every callback is empty.
	 */
	public static class SessionListener implements SessionEvents.AuthListener, SessionEvents.LogoutListener {
		public void onAuthSucceed() {
		}

		public void onAuthFail(String error) {
		}

		public void onLogoutBegin() {
		}

		public void onLogoutFinish() {
		}
	}

	public static void ReleaseGameInfo() {
		stopBackground();
		if (m_SoundPool != null)
			m_SoundPool.release();
		// Nulling the pool makes playSoundEffect skip until init runs again.
		m_SoundPool = null;
	}

	// level dictionary values: Number or Boolean; missing -> 0/false
	static double number(HashMap<String, Object> dict, String key) {
		Object o = dict.get(key);
		if (o instanceof Boolean)
			return (Boolean) o ? 1 : 0;
		return o == null ? 0 : ((Number) o).doubleValue();
	}

	public static int intValue(HashMap<String, Object> dict, String key) {
		// Truncates toward zero: 2.7 gives 2 and -2.7 gives -2.
		return (int) number(dict, key);
	}

	public static float floatValue(HashMap<String, Object> dict, String key) {
		return (float) number(dict, key);
	}

	public static boolean booleanValue(HashMap<String, Object> dict, String key) {
		// Any non-zero number is true, e.g. 0.5.
		return number(dict, key) != 0;
	}
}
