// Stand-in for the cocos2d engine (renders nothing): a node whose child sprites share one texture.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;

public class CCSpriteSheet extends CCNode {
	private CCTexture2D texture;

	public static CCSpriteSheet spriteSheet(String file) {
		CCSpriteSheet s = new CCSpriteSheet();
		s.texture = CCTextureCache.sharedTextureCache().addImage(file);
		return s;
	}

	public CCTexture2D getTexture() {
		return texture;
	}
}
