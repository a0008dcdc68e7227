package kmi.Game.Utils;

import android.app.Activity;

import java.util.HashMap;

/**
 * Placeholder for game center features; authentication and score reporting do nothing.
 *
 */
public class GameCenterManager {

	HashMap<String, Object> earnedAchievementCache = null;

	Activity delegate = null;
	/**
	 * Always returns true, even though authentication and score reporting do nothing.
	 */
	public static boolean isGameCenterAvailable() {
		
		return true;
	}
	
	public void setDelegate(Activity delegate)
	{
		this.delegate = delegate;
	}
	
	public void authenticateLocalUser() {
		
	}
	
	public void reportScore(int nScore, String identifier) {
		
	}
}
