// Stand-in for the cocos2d engine (renders nothing): a plain view that hands its touches to the director.
package org.cocos2d.opengl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.nodes.CCDirector;

/**
 * This is a plain View, whereas cocos2d's class extends GLSurfaceView.
 */
public class CCGLSurfaceView extends View {
	public CCGLSurfaceView(Context c) {
		super(c);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		CCDirector.sharedDirector().dispatchTouch(e);
		return true;
	}
}
