// Sign-in stand-in, not the real service: only the alert helper the game uses.
package kmi.facebook.android;

import android.app.AlertDialog;
import android.content.Context;

public class Util {
	public static void showAlert(Context context, String title, String text) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(text)
				.setPositiveButton("OK", null).create().show();
	}
}
