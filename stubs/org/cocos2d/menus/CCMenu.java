// Stand-in for the cocos2d engine (renders nothing): a layer of menu items; the director hands it touches.
package org.cocos2d.menus;

import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CCMenu extends CCLayer {
	public static CCMenu menu(CCMenuItem... items) {
		CCMenu m = new CCMenu();
		for (CCMenuItem i : items)
			m.addChild(i);
		return m;
	}

	// engine-internal: the topmost visible, enabled item under a window point, or null
	public CCMenuItem itemForTouch(CGPoint p) {
		CGPoint q = convertToNodeSpace(p);
		List<CCNode> k = getChildren();
		for (int i = k.size() - 1; i >= 0; i--) {
			CCMenuItem m = (CCMenuItem) k.get(i);
			if (m.getVisible() && m.isEnabled() && CGRect.containsPoint(m.rect(), q))
				return m;
		}
		return null;
	}
}
