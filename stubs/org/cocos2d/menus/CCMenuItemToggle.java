// Stand-in for the cocos2d engine (renders nothing): a menu item cycling through items; it shows
// the selected one.
package org.cocos2d.menus;

public class CCMenuItemToggle extends CCMenuItem {
	CCMenuItem[] items;
	int index;

	public static CCMenuItemToggle item(Object t, String sel, CCMenuItem... items) {
		CCMenuItemToggle g = new CCMenuItemToggle();
		g.target = t;
		g.selector = sel;
		g.items = items;
		g.setSelectedIndex(0);
		return g;
	}

	public void setSelectedIndex(int i) {
		removeAllChildren(false);
		index = i;
		CCMenuItem m = items[i];
		addChild(m);
		setContentSize(m.getContentSize());
		m.setPosition(contentSize.width / 2, contentSize.height / 2);
	}

	public int selectedIndex() {
		return index;
	}

	public void selected() {
		super.selected();
		items[index].selected();
	}

	public void unselected() {
		super.unselected();
		items[index].unselected();
	}

	// switches first, so the selector sees the new index
	public void activate() {
		if (enabled)
			setSelectedIndex((index + 1) % items.length);
		super.activate();
	}
}
