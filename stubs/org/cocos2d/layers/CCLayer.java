// Stand-in for the cocos2d engine (renders nothing): a layer, window sized, that may take touches.
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

public class CCLayer extends CCNode {
	boolean touchEnabled;

	// the position is the lower left corner; scale and rotation turn about the centre
	public CCLayer() {
		isRelativeAnchorPoint = false;
		setAnchorPoint(0.5f, 0.5f);
		setContentSize(CCDirector.sharedDirector().winSize());
	}

	public void setIsTouchEnabled(boolean b) {
		touchEnabled = b;
	}

	public boolean isTouchEnabled() {
		return touchEnabled;
	}

	public boolean ccTouchesBegan(MotionEvent e) {
		return false;
	}

	public boolean ccTouchesMoved(MotionEvent e) {
		return false;
	}

	public boolean ccTouchesEnded(MotionEvent e) {
		return false;
	}
}
