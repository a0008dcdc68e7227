// Stand-in for the cocos2d engine (renders nothing): shows no fade, just waits its time while
// running, then has the director switch to the wrapped scene.
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

public class CCFadeTransition extends CCScene {
	float left;
	CCScene in;

	public static CCFadeTransition transition(float t, CCScene s) {
		CCFadeTransition f = new CCFadeTransition();
		f.left = t;
		f.in = s;
		return f;
	}

	@Override
	public void tickNode(float dt) {
		super.tickNode(dt);
		if ((left -= dt) <= 0 && in != null) {
			CCDirector.sharedDirector().replaceScene(in);
			in = null;
		}
	}
}
