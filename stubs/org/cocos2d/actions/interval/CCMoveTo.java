// Stand-in for the cocos2d engine (renders nothing): moves a node to a point in a straight line.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveTo extends CCIntervalAction {
	CGPoint from, to;

	public static CCMoveTo action(float d, CGPoint p) {
		CCMoveTo a = new CCMoveTo();
		a.duration = d;
		a.to = CGPoint.ccp(p.x, p.y);
		return a;
	}

	public void start(CCNode t) {
		super.start(t);
		from = t.getPosition();
	}

	public void update(float t) {
		target.setPosition(from.x + (to.x - from.x) * t, from.y + (to.y - from.y) * t);
	}

	public CCAction copy() {
		return action(duration, to);
	}
}
