// Stand-in for the cocos2d engine (renders nothing): an action a node runs, advanced by the frame time.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
	protected CCNode target;
	int tag = -1;

	public int getTag() {
		return tag;
	}

	public void setTag(int t) {
		tag = t;
	}

	// engine-internal: bind to the node, advance by dt, and a fresh copy to start again
	public void start(CCNode t) {
		target = t;
	}

	public abstract void step(float dt);

	public abstract boolean isDone();

	public abstract CCAction copy();
}
