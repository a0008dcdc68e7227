/*
 * Base class for the Robolectric game tests. Each test gets a freshly built BosnianPyramids
 * activity, plays by sending touches to the content view's first child, and advances the main
 * looper's clock. The helpers work on the cocos2d director's running scene and take its first
 * child as the current screen layer. Game state lives in statics such as GameUtils and the
 * director singleton, so tests set those fields directly and rely on idle() for timers and screen
 * changes to run.
 */
package kmi.Game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import kmi.Game.BosnianPyramids.BosnianPyramids;
import kmi.Game.Utils.GameUtils;
import kmi.Game.Utils.Global;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts the game as the Android host does, and plays it by touching the screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	/**
	 * Kept in a field so a test can pause, stop and destroy the activity and build a new one, as
	 * GameUtilsTest does.
	 */
	protected ActivityController<BosnianPyramids> controller;
	protected BosnianPyramids app;

	@Before
	public void launch() {
		controller = Robolectric.buildActivity(BosnianPyramids.class).setup();
		app = controller.get();
	}

	/** Lets the game run for the given time. */
	protected static void idle(float seconds) {
		// idleFor advances the main looper's clock and runs the tasks that fall due within it; the
		// cast truncates, so 0.0015 s becomes 1 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** The layer of the running scene. */
	protected static CCNode screen() {
		// Expects the running scene to have at least one child; with none, get(0) fails.
		return CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
	}

	/** How many children of the node are of the given kind (overlays, dialogs). */
	protected static int count(CCNode node, Class<?> kind) {
		int n = 0;
		for (CCNode c : node.getChildren())
			n += kind.isInstance(c) ? 1 : 0;
		return n;
	}

	/** Opens the gun shop through the title's Load game with this saved level and points. */
	protected void openShop(int level, int points) {
		// The order matters: wait out the splash, give the title one second, set the level and
		// points, then tap the title at (317, 165) and wait one more second.
		toTitle();
		idle(1);
		GameUtils.g_nCurLevel = level;
		GameUtils.g_nGameScore = points;
		tap(317, 165, 1);
	}

	/** Waits out the splash screen. */
	protected static void toTitle() {
		idle(6);
	}

	/** Sends a touch at a point of the 480x320 design space, where the game shows it. */
	protected void touch(int action, float x, float y) {
		View view = app.findViewById(android.R.id.content);
		// Design coordinates are scaled around the centre. With _scaleX 1.5 and WIN_W 720, a
		// design x of 440 gives (440 - 240) * 1.5 + 360 = 660.
		float wx = (x - 240) * Global._scaleX + Global.WIN_W / 2;
		float wy = (y - 160) * Global._scaleY + Global.WIN_H / 2;
		long now = SystemClock.uptimeMillis();
		// Android's y grows downward while the game's grows upward, so y is flipped against the
		// view height; the event carries no meta state.
		MotionEvent e = MotionEvent.obtain(now, now, action, wx, view.getHeight() - wy, 0);
		((android.view.ViewGroup) view).getChildAt(0).dispatchTouchEvent(e);
		// Events from obtain come from a pool and are recycled once dispatched.
		e.recycle();
	}

	/** Touches and releases a point, then lets the game run for the given time. */
	protected void tap(float x, float y, float seconds) {
		// Down and up go to the same point with no time between them; the idle that follows gives
		// the game time to act on the tap.
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		idle(seconds);
	}
}
