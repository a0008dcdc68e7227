// Stand-in for the cocos2d engine (renders nothing): shows a sprite's animation frames over time.
package org.cocos2d.actions.interval;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;

public class CCAnimate extends CCIntervalAction {
	CCAnimation anim;
	boolean restore;
	CCSpriteFrame orig;

	public static CCAnimate action(float d, CCAnimation a, boolean restoreOriginalFrame) {
		CCAnimate x = new CCAnimate();
		x.duration = d;
		x.anim = a;
		x.restore = restoreOriginalFrame;
		return x;
	}

	// one delay per frame
	public static CCAnimate action(CCAnimation a, boolean restoreOriginalFrame) {
		return action(a.delay() * a.frames().size(), a, restoreOriginalFrame);
	}

	public void start(CCNode t) {
		super.start(t);
		if (restore)
			orig = ((CCSprite) t).displayedFrame();
	}

	public void update(float t) {
		ArrayList<CCSpriteFrame> f = anim.frames();
		if (f.isEmpty())
			return;
		CCSpriteFrame fr = t >= 1 && restore ? orig : f.get(Math.min(f.size() - 1, (int) (t * f.size())));
		CCSprite s = (CCSprite) target;
		if (!s.isFrameDisplayed(fr))
			s.setDisplayFrame(fr);
	}

	public CCAction copy() {
		return action(duration, anim, restore);
	}
}
