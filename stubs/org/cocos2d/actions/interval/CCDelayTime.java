// Stand-in for the cocos2d engine (renders nothing): waits.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;

public class CCDelayTime extends CCIntervalAction {
	public static CCDelayTime action(float d) {
		CCDelayTime a = new CCDelayTime();
		a.duration = d;
		return a;
	}

	public CCAction copy() {
		return action(duration);
	}
}
