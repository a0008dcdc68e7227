// Stand-in for the cocos2d engine (renders nothing): the root of a screen.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCNode;

public class CCScene extends CCNode {
	public CCScene() {
		isRelativeAnchorPoint = false;
	}

	public static CCScene node() {
		return new CCScene();
	}
}
