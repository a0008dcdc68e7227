// Stand-in for the cocos2d engine (renders nothing): runs the frame loop on the main Looper and
// hands touches to menus and layers.
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
	static final CCDirector shared = new CCDirector();
	// a GL10 that does nothing
	static final GL10 gl = (GL10) Proxy.newProxyInstance(CCDirector.class.getClassLoader(),
			new Class<?>[] { GL10.class }, new InvocationHandler() {
				// Every GL call made through this proxy returns false, 0 or null and draws
				// nothing, whereas cocos2d gives visit and draw the live OpenGL ES context of its
				// surface.
				public Object invoke(Object p, Method m, Object[] a) {
					Class<?> r = m.getReturnType();
					return r == boolean.class ? (Object) false : r == int.class ? (Object) 0 : null;
				}
			});
	View view;
	CCScene running, next;
	double interval;
	long last;
	Handler handler;
	CCMenuItem item; // the menu item holding the current touch
	final Runnable frame = new Runnable() {
		public void run() {
			handler.postDelayed(this, Math.max(1, (long) (interval * 1000)));
			mainLoop();
		}
	};

	public static CCDirector sharedDirector() {
		return shared;
	}

	public void attachInView(View v) {
		view = v;
	}

	public void setDeviceOrientation(int o) {
	}

	/**
	 * This stub never shows a frame-rate counter, whereas cocos2d draws one while this is set
	 * true.
	 */
	public void setDisplayFPS(boolean b) {
	}

	public void setAnimationInterval(double seconds) {
		interval = seconds;
		resume();
	}

	public void pause() {
		if (handler != null)
			handler.removeCallbacks(frame);
	}

	public void resume() {
		if (interval <= 0)
			return;
		pause();
		handler = new Handler(Looper.getMainLooper());
		last = SystemClock.uptimeMillis();
		handler.postDelayed(frame, Math.max(1, (long) (interval * 1000)));
	}

	public void end() {
		interval = 0;
		pause();
		if (running != null)
			running.onExit();
		running = next = null;
		item = null;
	}

	public void runWithScene(CCScene s) {
		if (running != null)
			running.onExit();
		next = null;
		running = s;
		s.onEnter();
	}

	// takes effect on the next frame
	public void replaceScene(CCScene s) {
		next = s;
	}

	public CCScene getRunningScene() {
		return running;
	}

	void mainLoop() {
		long now = SystemClock.uptimeMillis();
		float dt = (now - last) / 1000f;
		last = now;
		if (running != null)
			tick(running, dt);
		if (next != null) {
			if (running != null)
				running.onExit();
			running = next;
			next = null;
			running.onEnter();
		}
		if (running != null)
			running.visit(gl);
	}

	// nodes removed meanwhile are no longer running and are skipped with their children
	static void tick(CCNode n, float dt) {
		if (!n.running)
			return;
		n.tickNode(dt);
		for (CCNode c : n.kids())
			tick(c, dt);
	}

	public CGPoint convertToGL(CGPoint p) {
		return CGPoint.ccp(p.x, winSize().height - p.y);
	}

	public CGSize winSize() {
		if (view == null || view.getWidth() == 0)
			return CGSize.make(480, 320);
		return CGSize.make(view.getWidth(), view.getHeight());
	}

	public Activity getActivity() {
		return (Activity) view.getContext();
	}

	// engine-internal, from CCGLSurfaceView: the topmost menu with an item under the touch takes
	// it, else every touch-enabled layer gets it, topmost first
	public void dispatchTouch(MotionEvent e) {
		int a = e.getActionMasked();
		boolean end = a == MotionEvent.ACTION_UP || a == MotionEvent.ACTION_CANCEL;
		if (running == null)
			return;
		CGPoint p = convertToGL(CGPoint.ccp(e.getX(), e.getY()));
		List<CCNode> menus = new ArrayList<CCNode>(), layers = new ArrayList<CCNode>();
		collect(running, true, menus, layers);
		if (a == MotionEvent.ACTION_DOWN) {
			item = null;
			for (int i = menus.size() - 1; i >= 0 && item == null; i--)
				item = ((CCMenu) menus.get(i)).itemForTouch(p);
			if (item != null) {
				item.selected();
				return;
			}
		} else if (item != null) {
			if (end) {
				CCMenuItem it = item;
				item = null;
				it.unselected();
				if (a == MotionEvent.ACTION_UP && it.isRunning() && ((CCMenu) it.getParent()).itemForTouch(p) == it)
					it.activate();
			}
			return;
		}
		for (int i = layers.size() - 1; i >= 0; i--) {
			CCLayer l = (CCLayer) layers.get(i);
			if (!l.isRunning())
				continue;
			if (a == MotionEvent.ACTION_DOWN)
				l.ccTouchesBegan(e);
			else if (a == MotionEvent.ACTION_MOVE)
				l.ccTouchesMoved(e);
			else if (end)
				l.ccTouchesEnded(e);
		}
	}

	// in draw order; menus only when they and their ancestors are visible
	static void collect(CCNode n, boolean shown, List<CCNode> menus, List<CCNode> layers) {
		shown &= n.visible;
		if (n instanceof CCMenu) {
			if (shown)
				menus.add(n);
		} else if (n instanceof CCLayer && ((CCLayer) n).isTouchEnabled())
			layers.add(n);
		for (CCNode c : n.children)
			collect(c, shown, menus, layers);
	}
}
