// Stand-in for the cocos2d engine (renders nothing): a label keeps its text; no font is loaded.
package org.cocos2d.nodes;

public class CCLabel extends CCSprite {
	private String string;

	public static CCLabel makeLabel(String text, String font, float size) {
		CCLabel l = new CCLabel();
		l.string = text;
		return l;
	}

	public void setString(String s) {
		string = s;
	}

	public String getString() {
		return string;
	}
}
