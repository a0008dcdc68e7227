// Stand-in for the cocos2d engine (renders nothing): calls method(Object node, Object data) with
// the node running it.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCCallFuncND extends CCCallFunc {
	Object data;

	public static CCCallFuncND action(Object target, String selector, Object d) {
		CCCallFuncND c = new CCCallFuncND();
		c.obj = target;
		c.sel = selector;
		c.data = d;
		return c;
	}

	public void update(float t) {
		CCNode.invokeSelector(obj, sel, new Class<?>[] { Object.class, Object.class }, target, data);
	}

	public CCAction copy() {
		return action(obj, sel, data);
	}
}
