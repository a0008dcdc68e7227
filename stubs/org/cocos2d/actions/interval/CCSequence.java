// Stand-in for the cocos2d engine (renders nothing): runs actions one after another. Each is
// copied when it starts, so one action object may appear more than once.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCIntervalAction {
	CCFiniteTimeAction[] acts;
	CCFiniteTimeAction cur;
	int i;

	CCSequence(CCFiniteTimeAction[] a) {
		acts = a;
		for (CCFiniteTimeAction x : a)
			duration += x.getDuration();
	}

	public static CCSequence actions(CCFiniteTimeAction first, CCFiniteTimeAction... rest) {
		return new CCSequence(join(first, rest));
	}

	public void start(CCNode t) {
		super.start(t);
		cur = null;
		i = 0;
	}

	public void step(float dt) {
		elapsed += dt;
		while (i < acts.length) {
			if (cur == null) {
				cur = (CCFiniteTimeAction) acts[i].copy();
				cur.start(target);
			}
			cur.step(dt);
			if (!cur.isDone())
				return;
			dt = cur.over();
			cur = null;
			i++;
		}
	}

	public boolean isDone() {
		return i >= acts.length;
	}

	public CCAction copy() {
		return new CCSequence(acts);
	}
}
