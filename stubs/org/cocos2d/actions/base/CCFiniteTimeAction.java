// Stand-in for the cocos2d engine (renders nothing): an action with a duration.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCFiniteTimeAction extends CCAction {
	protected float duration, elapsed;

	public float getDuration() {
		return duration;
	}

	public void start(CCNode t) {
		super.start(t);
		elapsed = 0;
	}

	public void step(float dt) {
		// The first step already adds its dt; cocos2d's interval actions skip it.
		elapsed += dt;
		update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
	}

	public boolean isDone() {
		return elapsed >= duration;
	}

	// t: the part done, 0..1
	public void update(float t) {
	}

	// engine-internal: time past the end, handed to what runs next
	public float over() {
		return Math.max(0, elapsed - duration);
	}
}
