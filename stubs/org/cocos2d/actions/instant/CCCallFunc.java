// Stand-in for the cocos2d engine (renders nothing): calls a public no-argument method.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCCallFunc extends CCFiniteTimeAction {
	Object obj;
	String sel;

	public static CCCallFunc action(Object target, String selector) {
		CCCallFunc c = new CCCallFunc();
		c.obj = target;
		c.sel = selector;
		return c;
	}

	public void update(float t) {
		CCNode.invokeSelector(obj, sel, new Class<?>[0]);
	}

	public CCAction copy() {
		return action(obj, sel);
	}
}
