// Stand-in for the cocos2d engine (renders nothing): a menu entry calling target.selector(sender).
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGRect;

public class CCMenuItem extends CCNode {
	Object target;
	String selector;
	boolean enabled = true;
	protected boolean isSelected;

	public CCMenuItem() {
		setAnchorPoint(0.5f, 0.5f);
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setIsEnabled(boolean b) {
		enabled = b;
	}

	public void activate() {
		if (enabled && target != null)
			invokeSelector(target, selector, new Class<?>[] { Object.class }, this);
	}

	public void selected() {
		isSelected = true;
	}

	public void unselected() {
		isSelected = false;
	}

	// in the menu's space; the item's own scale is left out
	public CGRect rect() {
		return CGRect.make(position.x - contentSize.width * anchorPoint.x, position.y - contentSize.height * anchorPoint.y,
				contentSize.width, contentSize.height);
	}
}
