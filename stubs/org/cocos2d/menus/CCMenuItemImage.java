// Stand-in for the cocos2d engine (renders nothing): a menu item showing its normal or selected image.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;

public class CCMenuItemImage extends CCMenuItem {
	CCSprite normal, pressed;

	public static CCMenuItemImage item(String normalImg, String selectedImg) {
		return item(normalImg, selectedImg, null, null);
	}

	public static CCMenuItemImage item(String normalImg, String selectedImg, Object t, String sel) {
		CCMenuItemImage m = new CCMenuItemImage();
		m.target = t;
		m.selector = sel;
		m.normal = m.image(normalImg);
		m.pressed = m.image(selectedImg);
		m.setContentSize(m.normal.getContentSize());
		m.unselected();
		return m;
	}

	CCSprite image(String file) {
		CCSprite s = CCSprite.sprite(file);
		s.setAnchorPoint(0, 0);
		addChild(s);
		return s;
	}

	public void selected() {
		super.selected();
		normal.setVisible(false);
		pressed.setVisible(true);
	}

	public void unselected() {
		super.unselected();
		normal.setVisible(true);
		pressed.setVisible(false);
	}
}
