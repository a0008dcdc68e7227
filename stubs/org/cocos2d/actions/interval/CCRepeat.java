// Stand-in for the cocos2d engine (renders nothing): runs an action a number of times.
package org.cocos2d.actions.interval;

import java.util.Arrays;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCRepeat extends CCSequence {
	CCRepeat(CCFiniteTimeAction[] a) {
		super(a);
	}

	public static CCRepeat action(CCFiniteTimeAction a, int times) {
		CCFiniteTimeAction[] r = new CCFiniteTimeAction[times];
		Arrays.fill(r, a);
		return new CCRepeat(r);
	}
}
