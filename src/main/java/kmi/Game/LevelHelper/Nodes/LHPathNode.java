/*
 * Moves one sprite's body along a polyline. The constructor precomputes cumulative lengths and
 * schedules update; each frame maps elapsed time to a distance, finds the segment holding it and
 * interpolates. At an end it reverses or restarts, stops unless cyclic, and calls the notifier.
 * body and sprite must be set before the first update.
 */
package kmi.Game.LevelHelper.Nodes;

import com.badlogic.gdx.physics.box2d.Body;

import java.util.ArrayList;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/**
 * Moves a sprite's body along the points of a path, at an even pace over the time given for the
 * whole path. GameLayer.tick then puts the sprite where its body is.
 */
public class LHPathNode extends CCNode {
	ArrayList<CGPoint> points;
	// path length up to each point
	float[] dist;
	LHSprite sprite = null;
	float time = 1, elapsed = 0;
	boolean forward = true;

	public Body body = null;
	public boolean restartOtherEnd = false, isCyclic = false, isLine = false;
	// 0: scale x left alone; 1: positive scale x moving right; 2: positive scale x moving left
	public int axisOrientation = 0;
	public String uniqueName = null;
	// called as target.method(LHSprite, String pathName) at each end of the path
	public Object notifierTarget = null;
	public String notifierMethod = null;

	public LHPathNode(ArrayList<CGPoint> pts)
	{
		points = pts;
		// Points (0,0), (3,4) and (3,10) give dist 0, 5 and 11; at least two points are needed.
		dist = new float[pts.size()];
		for (int i = 1; i < dist.length; i++)
			dist[i] = dist[i - 1] + (float)Math.hypot(pts.get(i).x - pts.get(i - 1).x, pts.get(i).y - pts.get(i - 1).y);
		schedule("update");
	}

	public void setSprite(LHSprite spr)
	{
		sprite = spr;
	}

	// time in seconds for the whole path
	public void setSpeed(float s)
	{
		time = s;
	}

	public void setStartAtEndPoint(boolean b)
	{
		forward = !b;
	}

	public void update(float dt)
	{
		elapsed += dt;
		float f = Math.min(elapsed / time, 1);
		int n = dist.length;
		float d = (forward ? f : 1 - f) * dist[n - 1];
		int i = 0;
		// Stops at n - 2 so i + 1 stays valid; with the dist above and f 0.5, d is 5.5, i becomes
		// 1 and t is 0.5 / 6.
		while (i < n - 2 && dist[i + 1] < d)
			i++;
		CGPoint a = points.get(i), b = points.get(i + 1);
		float seg = dist[i + 1] - dist[i];
		// A zero-length segment gives t 0 instead of dividing by zero.
		float t = seg > 0 ? (d - dist[i]) / seg : 0;

		float dx = forward ? b.x - a.x : a.x - b.x;
		if (axisOrientation > 0 && dx != 0) {
			float s = Math.abs(sprite.getScaleX());
			// Keeps the size of scale x and picks only its sign.
			sprite.setScaleX((dx > 0) == (axisOrientation == 1) ? s : -s);
		}

		float ptm = LHSettings.sharedInstance().lhPtmRatio;
		body.setTransform((a.x + (b.x - a.x) * t) / ptm, (a.y + (b.y - a.y) * t) / ptm, body.getAngle());

		if (f < 1)
			return;
		// an end is reached: run back, or start again from the other end
		elapsed = 0;
		// Without restartOtherEnd it runs back; with it the direction stays, so the next frame
		// jumps to the starting end.
		if (!restartOtherEnd)
			forward = !forward;
		if (!isCyclic)
			unschedule("update");
		if (notifierTarget != null) {
			try {
				// getMethod finds only public methods with exactly these parameter types; any
				// failure is rethrown unchecked.
				notifierTarget.getClass().getMethod(notifierMethod, LHSprite.class, String.class).invoke(notifierTarget, sprite, uniqueName);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}
}
