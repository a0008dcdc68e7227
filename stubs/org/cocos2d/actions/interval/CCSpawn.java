// Stand-in for the cocos2d engine (renders nothing): runs actions side by side.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSpawn extends CCIntervalAction {
	CCFiniteTimeAction[] acts, run;

	CCSpawn(CCFiniteTimeAction[] a) {
		acts = a;
		for (CCFiniteTimeAction x : a)
			duration = Math.max(duration, x.getDuration());
	}

	public static CCSpawn actions(CCFiniteTimeAction first, CCFiniteTimeAction... rest) {
		return new CCSpawn(join(first, rest));
	}

	public void start(CCNode t) {
		super.start(t);
		run = new CCFiniteTimeAction[acts.length];
		for (int i = 0; i < acts.length; i++) {
			run[i] = (CCFiniteTimeAction) acts[i].copy();
			run[i].start(t);
		}
	}

	public void step(float dt) {
		elapsed += dt;
		for (CCFiniteTimeAction r : run)
			if (!r.isDone())
				r.step(dt);
	}

	public CCAction copy() {
		return new CCSpawn(acts);
	}
}
