// Stand-in for the cocos2d engine (renders nothing): the scene graph node, with its timers and actions.
package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCNode {
	protected CGPoint position = CGPoint.zero(), anchorPoint = CGPoint.zero();
	protected CGSize contentSize = CGSize.zero();
	protected float scaleX = 1, scaleY = 1, rotation;
	protected boolean visible = true, isRelativeAnchorPoint = true;
	protected int tag = -1;
	protected CCNode parent;
	protected List<CCNode> children = new ArrayList<CCNode>();
	int zOrder;
	boolean running;
	// selector -> {interval, time since its last call}
	final Map<String, float[]> timers = new LinkedHashMap<String, float[]>();
	final List<CCAction> actions = new ArrayList<CCAction>();

	public static CCNode node() {
		return new CCNode();
	}

	public CCNode addChild(CCNode c) {
		return addChild(c, c.zOrder, c.tag);
	}

	public CCNode addChild(CCNode c, int z) {
		return addChild(c, z, c.tag);
	}

	// kept sorted by z; equal z keeps the order of adding
	public CCNode addChild(CCNode c, int z, int tag) {
		int i = 0;
		while (i < children.size() && children.get(i).zOrder <= z)
			i++;
		children.add(i, c);
		c.zOrder = z;
		c.tag = tag;
		c.parent = this;
		if (running)
			c.onEnter();
		return this;
	}

	public void removeChild(CCNode c, boolean cleanup) {
		if (!children.remove(c))
			return;
		if (c.running)
			c.onExit();
		if (cleanup)
			c.cleanupNode();
		if (c.parent == this)
			c.parent = null;
	}

	public void removeAllChildren(boolean cleanup) {
		for (CCNode c : kids())
			removeChild(c, cleanup);
	}

	public void removeFromParentAndCleanup(boolean cleanup) {
		if (parent != null)
			parent.removeChild(this, cleanup);
	}

	// engine-internal: stops actions and timers of the whole subtree
	public void cleanupNode() {
		stopAllActions();
		unscheduleAllSelectors();
		for (CCNode c : kids())
			c.cleanupNode();
	}

	CCNode[] kids() {
		return children.toArray(new CCNode[0]);
	}

	public CCNode getParent() {
		return parent;
	}

	public List<CCNode> getChildren() {
		return children;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int t) {
		tag = t;
	}

	// no depth buffer here
	public void setVertexZ(float z) {
	}

	public void setPosition(CGPoint p) {
		setPosition(p.x, p.y);
	}

	public void setPosition(float x, float y) {
		position.x = x;
		position.y = y;
	}

	public CGPoint getPosition() {
		return CGPoint.ccp(position.x, position.y);
	}

	public void setAnchorPoint(CGPoint p) {
		setAnchorPoint(p.x, p.y);
	}

	public void setAnchorPoint(float x, float y) {
		anchorPoint = CGPoint.ccp(x, y);
	}

	public void setContentSize(CGSize s) {
		contentSize = CGSize.make(s.width, s.height);
	}

	public CGSize getContentSize() {
		return CGSize.make(contentSize.width, contentSize.height);
	}

	public void setScale(float s) {
		scaleX = scaleY = s;
	}

	public float getScale() {
		return scaleX;
	}

	public void setScaleX(float s) {
		scaleX = s;
	}

	public float getScaleX() {
		return scaleX;
	}

	public void setScaleY(float s) {
		scaleY = s;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setRotation(float r) {
		rotation = r;
	}

	public void setVisible(boolean v) {
		visible = v;
	}

	public boolean getVisible() {
		return visible;
	}

	public void schedule(String selector) {
		schedule(selector, 0);
	}

	public void schedule(String selector, float interval) {
		timers.put(selector, new float[] { interval, 0 });
	}

	public void unschedule(String selector) {
		timers.remove(selector);
	}

	public void unscheduleAllSelectors() {
		timers.clear();
	}

	public CCAction runAction(CCAction a) {
		a.start(this);
		actions.add(a);
		return a;
	}

	public void stopAllActions() {
		actions.clear();
	}

	public void onEnter() {
		running = true;
		for (CCNode c : kids())
			c.onEnter();
	}

	public void onExit() {
		running = false;
		for (CCNode c : kids())
			c.onExit();
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * The gl argument is never used and no transform is applied here, unlike cocos2d, which saves
	 * the matrix and applies this node's position, rotation and scale around these visits; this
	 * stub keeps only the order of visits (children with negative z, then this node, then the
	 * rest).
	 */
	public void visit(GL10 gl) {
		if (!visible)
			return;
		CCNode[] k = kids();
		int i = 0;
		for (; i < k.length && k[i].zOrder < 0; i++)
			k[i].visit(gl);
		draw(gl);
		for (; i < k.length; i++)
			k[i].visit(gl);
	}

	public void draw(GL10 gl) {
	}

	// inverse of the node-to-parent transforms from the scene down: translate(position), then
	// translate(anchor) rotate scale translate(-anchor) when the anchor is not relative, else rotate scale translate(-anchor)
	public CGPoint convertToNodeSpace(CGPoint p) {
		CGPoint q = parent == null ? p : parent.convertToNodeSpace(p);
		float ax = anchorPoint.x * contentSize.width, ay = anchorPoint.y * contentSize.height;
		float x = q.x - (isRelativeAnchorPoint ? position.x : position.x + ax);
		float y = q.y - (isRelativeAnchorPoint ? position.y : position.y + ay);
		double r = Math.toRadians(rotation);
		float c = (float) Math.cos(r), s = (float) Math.sin(r);
		return CGPoint.ccp((x * c - y * s) / scaleX + ax, (x * s + y * c) / scaleY + ay);
	}

	// engine-internal: the director calls this each frame for every node of the running scene
	public void tickNode(float dt) {
		for (String sel : timers.keySet().toArray(new String[0])) {
			float[] t = timers.get(sel);
			if (!running)
				return;
			if (t == null || (t[1] += dt) < t[0])
				continue;
			float e = t[1];
			t[1] = 0;
			invokeSelector(this, sel, new Class<?>[] { float.class }, e);
		}
		for (CCAction a : actions.toArray(new CCAction[0])) {
			if (!running)
				return;
			if (!actions.contains(a))
				continue;
			a.step(dt);
			if (a.isDone())
				actions.remove(a);
		}
	}

	// engine-internal: calls the public method sel of o
	public static void invokeSelector(Object o, String sel, Class<?>[] types, Object... args) {
		try {
			o.getClass().getMethod(sel, types).invoke(o, args);
		} catch (InvocationTargetException e) {
			Throwable c = e.getCause();
			if (c instanceof RuntimeException)
				throw (RuntimeException) c;
			if (c instanceof Error)
				throw (Error) c;
			throw new RuntimeException(c);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
