// Sign-in stand-in, not the real service: signing in succeeds locally at once.
package kmi.facebook.android;

import android.app.Activity;
import android.os.Bundle;

public class Facebook {
	boolean m_bSession;

	public interface DialogListener {
		void onComplete(Bundle values);
	}

	public Facebook(String appId) {
	}

	public boolean isSessionValid() {
		return m_bSession;
	}

	// completes at once: the session becomes valid and the listeners are told
	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		// Unlike the real SDK, no sign-in dialog opens and sign-in cannot fail.
		m_bSession = true;
		SessionEvents.onLoginSuccess();
		listener.onComplete(new Bundle());
	}
}
