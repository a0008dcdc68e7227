// Stand-in for the cocos2d engine (renders nothing): a texture is its name and its image's pixel size.
package org.cocos2d.opengl;

import org.cocos2d.types.CGSize;

public class CCTexture2D {
	private final int name;
	private final float width, height;

	public CCTexture2D(int name, float width, float height) {
		this.name = name;
		this.width = width;
		this.height = height;
	}

	public CGSize getContentSize() {
		return CGSize.make(width, height);
	}

	public int name() {
		return name;
	}
}
