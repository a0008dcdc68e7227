/*
 * Keeps the last submitted score in memory and the best one under best_score in the settings file
 * GameUtils uses, so GameUtils.g_Context must be set before any call.
 */
package kmi.Game.Utils;

import android.content.SharedPreferences;

/**
 * Keeps the last submitted score, and the best one in the settings so it lasts across runs.
 */
public class ScoreManager {
	static ScoreManager s_manager;
	int m_nCurScore;

	public static ScoreManager sharedScoreManager() {
		if (s_manager == null)
			s_manager = new ScoreManager();
		return s_manager;
	}

	SharedPreferences prefs() {
		return GameUtils.g_Context.getSharedPreferences(GameUtils.PREFS_NAME, 0);
	}

	public void submitScore(int nScore) {
		m_nCurScore = nScore;
		// Only a strictly higher score is written; a tie leaves the stored value.
		if (nScore > getBestScore())
			prefs().edit().putInt("best_score", nScore).commit();
	}

	public int getCurrentScore() {
		return m_nCurScore;
	}

	public int getBestScore() {
		return prefs().getInt("best_score", 0);
	}
}
