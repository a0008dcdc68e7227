// Stand-in for the cocos2d engine (renders nothing): repeats an action until stopped.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
	CCFiniteTimeAction inner, cur;

	public static CCRepeatForever action(CCFiniteTimeAction a) {
		CCRepeatForever r = new CCRepeatForever();
		r.inner = a;
		return r;
	}

	public void start(CCNode t) {
		super.start(t);
		cur = null;
	}

	// a copy of the action per round; a round of no length runs once a frame
	public void step(float dt) {
		do {
			if (cur == null || cur.isDone()) {
				cur = (CCFiniteTimeAction) inner.copy();
				cur.start(target);
			}
			cur.step(dt);
			dt = cur.over();
		} while (cur.isDone() && dt > 0 && inner.getDuration() > 0);
	}

	public boolean isDone() {
		return false;
	}

	public CCAction copy() {
		return action(inner);
	}
}
