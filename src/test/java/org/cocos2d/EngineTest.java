/*
 * Tests the cocos2d engine as the game runs it: timed actions, menus, scheduling and the layer
 * scale. The test object is the callback target for CCCallFunc, CCCallFuncND and the menu items,
 * each of which appends a letter or a tag to calls, so the order of callbacks compares as one
 * string. run() puts a node into a scaled layer in a new scene and starts the director on it;
 * idle() then advances time.
 */
package org.cocos2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import kmi.Game.GameTest;
import kmi.Game.Utils.Global;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.junit.Test;

public class EngineTest extends GameTest {
	String calls = "";
	Object node, data;

	/**
	 * Counts how often each selector runs: every on its interval, frame on each frame.
	 */
	public static class Ticker extends CCNode {
		public int slow, fast;

		public void every(float dt) {
			slow++;
		}

		public void frame(float dt) {
			fast++;
		}
	}

	public void call() {
		calls += "f";
	}

	public void callND(Object n, Object d) {
		calls += "n";
		node = n;
		data = d;
	}

	public void hit(Object sender) {
		// Records the sender's tag and, for a toggle, its index after the tap, followed by a
		// space; a toggle tagged 3 at index 1 adds "3/1 ".
		calls += ((CCNode) sender).getTag() + (sender instanceof CCMenuItemToggle ? "/" + ((CCMenuItemToggle) sender).selectedIndex() : "") + " ";
	}

	// a layer placed as the game places its screens, running alone
	CCLayer run(CCNode n) {
		CCScene s = CCScene.node();
		CCLayer l = new CCLayer();
		// Uses the same scale as the game's screens, so tap() design coordinates land where the
		// layer expects them.
		Global.setLayerScale(l);
		s.addChild(l);
		l.addChild(n);
		CCDirector.sharedDirector().runWithScene(s);
		return l;
	}

	void at(CCNode n, float x, float y) {
		// Positions only need to match within 5 points, which leaves room for frame steps.
		assertEquals(x, n.getPosition().x, 5);
		assertEquals(y, n.getPosition().y, 5);
	}

	@Test
	public void actionsRunByTime() {
		CCNode n = CCNode.node();
		run(n);
		// a and b each appear twice in the sequence, and the test expects every appearance to run
		// as its own move.
		CCMoveTo a = CCMoveTo.action(0.5f, CGPoint.ccp(100, 0)), b = CCMoveTo.action(0.5f, CGPoint.ccp(0, 100));
		n.runAction(CCSequence.actions(a, b, a, CCSpawn.actions(b, CCDelayTime.action(1)),
				CCCallFunc.action(this, "call"), CCCallFuncND.action(this, "callND", "d")));
		// Trace: a moves to (100, 0) over 0–0.5 s, b moves to (0, 100) over 0.5–1 s, and a runs
		// again over 1–1.5 s. The spawn then moves with b in 0.5 s but lasts 1 s because of its
		// delay. At 0.25 s the node is at (50, 0), and at 0.75, 1.25 and 1.75 s each move is
		// halfway, giving (50, 50).
		idle(0.25f);
		at(n, 50, 0);
		idle(0.5f);
		at(n, 50, 50);
		idle(0.5f);
		at(n, 50, 50);
		idle(0.5f);
		at(n, 50, 50);
		idle(0.5f);
		at(n, 0, 100);
		// At 2.25 s the move has finished but the spawn's delay has not, so no callback has run
		// yet; by 2.75 s both have run, in order.
		assertEquals("", calls);
		idle(0.5f);
		assertEquals("fn", calls);
		// CCCallFuncND passes the node running the action and the given data.
		assertSame(n, node);
		assertEquals("d", data);
	}

	@Test
	public void menusTakeTouchesTopmostFirst() {
		CCMenuItemImage low = CCMenuItemImage.item(Global._getImg("back_0"), Global._getImg("back_1"), this, "hit");
		CCMenuItemImage high = CCMenuItemImage.item(Global._getImg("back_0"), Global._getImg("back_1"), this, "hit");
		CCMenuItemToggle t = CCMenuItemToggle.item(this, "hit", CCMenuItemImage.item(Global._getImg("back_0"), Global._getImg("back_1")),
				CCMenuItemImage.item(Global._getImg("back_0"), Global._getImg("back_1")));
		low.setTag(1);
		high.setTag(2);
		t.setTag(3);
		low.setPosition(100, 100);
		high.setPosition(100, 100);
		t.setPosition(300, 200);
		// low and the toggle share one menu, while high sits at the same point in a second menu
		// added later.
		CCMenu m = CCMenu.menu(low, t);
		m.setPosition(0, 0);
		CCLayer l = run(m);
		CCMenu top = CCMenu.menu(high);
		top.setPosition(0, 0);
		l.addChild(top);
		// The first tap hits high, because the later menu is on top (2). With high disabled, the
		// same touch reaches low (1). The toggle then goes from index 0 to 1 and back to 0, giving
		// "2 1 3/1 3/0 ".
		tap(130, 110, 0.1f);
		high.setIsEnabled(false);
		tap(130, 110, 0.1f);
		tap(300, 200, 0.1f);
		tap(300, 200, 0.1f);
		assertEquals("2 1 3/1 3/0 ", calls);
	}

	@Test
	public void scheduleByInterval() {
		Ticker n = new Ticker();
		run(n);
		// In 1.1 s a 0.25 s interval fires 4 times, while the per-frame selector runs about 66
		// times, within 6.
		n.schedule("every", 0.25f);
		n.schedule("frame");
		idle(1.1f);
		assertEquals(4, n.slow);
		assertEquals(66, n.fast, 6);
		int f = n.fast;
		// After its unschedule, every stays at 4 while frame keeps counting;
		// unscheduleAllSelectors then stops frame exactly.
		n.unschedule("every");
		idle(1);
		assertEquals(4, n.slow);
		assertEquals(f + 60, n.fast, 6);
		n.unscheduleAllSelectors();
		f = n.fast;
		idle(1);
		assertEquals(f, n.fast);
	}

	@Test
	public void layerMapsWindowAsGetStandardPos() {
		CCNode n = CCNode.node();
		CCLayer l = run(n);
		// The points run from (0, 0) to (800, 480); converting each through the scaled layer must
		// match Global.getStandardPos within 0.01.
		float[][] pts = { { 0, 0 }, { 800, 480 }, { 123, 45 }, { 700, 10 } };
		for (float[] p : pts) {
			CGPoint w = CGPoint.ccp(p[0], p[1]), a = l.convertToNodeSpace(w), b = Global.getStandardPos(w);
			assertEquals(b.x, a.x, 0.01);
			assertEquals(b.y, a.y, 0.01);
		}
	}
}
