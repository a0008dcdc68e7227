// Stand-in for the cocos2d engine (renders nothing): a rect of a texture.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CCSpriteFrame {
	private CCTexture2D texture;
	private CGRect rect;

	// the offset is not used here
	public static CCSpriteFrame frame(CCTexture2D tex, CGRect rect, CGPoint offset) {
		CCSpriteFrame f = new CCSpriteFrame();
		f.texture = tex;
		f.rect = rect;
		return f;
	}

	public CGRect getRect() {
		return rect;
	}

	public CCTexture2D getTexture() {
		return texture;
	}
}
