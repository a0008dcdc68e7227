// Sign-in stand-in, not the real service: passes the local sign-in on to the registered listeners.
package kmi.facebook.android;

import java.util.ArrayList;

public class SessionEvents {
	static ArrayList<AuthListener> mAuthListeners = new ArrayList<AuthListener>();
	static ArrayList<LogoutListener> mLogoutListeners = new ArrayList<LogoutListener>();

	public interface AuthListener {
		void onAuthSucceed();
		void onAuthFail(String error);
	}

	public interface LogoutListener {
		void onLogoutBegin();
		void onLogoutFinish();
	}

	public static void addAuthListener(AuthListener listener) {
		mAuthListeners.add(listener);
	}

	public static void addLogoutListener(LogoutListener listener) {
		mLogoutListeners.add(listener);
	}

	/**
	 * Only success is ever raised; logout listeners are stored but never called.
	 */
	public static void onLoginSuccess() {
		for (AuthListener l : mAuthListeners)
			l.onAuthSucceed();
	}
}
