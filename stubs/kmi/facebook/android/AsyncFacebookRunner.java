// Sign-in stand-in, not the real service: a request is kept here and answered at once, nothing is sent.
package kmi.facebook.android;

import android.os.Bundle;

import org.json.JSONObject;

public class AsyncFacebookRunner {
	public String lastRequest;
	public Bundle lastParams;
	int m_nCount;

	public interface RequestListener {
		void onComplete(String response, Object state);
	}

	public AsyncFacebookRunner(Facebook fb) {
	}

	// the answer holds a new id and the posted message
	public void request(String graphPath, Bundle params, String httpMethod, RequestListener listener, Object state) {
		lastRequest = graphPath;
		lastParams = params;
		m_nCount++;
		// The listener runs before request returns, on the caller's thread; the real runner
		// answers from a background thread.
		listener.onComplete("{\"id\":\"" + m_nCount + "\",\"message\":" + JSONObject.quote(params.getString("message")) + "}", state);
	}
}
