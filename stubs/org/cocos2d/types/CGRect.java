// Stand-in for the cocos2d engine (renders nothing): a rectangle, origin at its lower left.
package org.cocos2d.types;

public class CGRect {
	public CGPoint origin;
	public CGSize size;

	public static CGRect make(float x, float y, float w, float h) {
		return make(CGPoint.make(x, y), CGSize.make(w, h));
	}

	// copies both
	public static CGRect make(CGPoint o, CGSize s) {
		CGRect r = new CGRect();
		r.origin = CGPoint.make(o.x, o.y);
		r.size = CGSize.make(s.width, s.height);
		return r;
	}

	public static CGRect zero() {
		return make(0, 0, 0, 0);
	}

	public static float minX(CGRect r) { return r.origin.x; }
	public static float midX(CGRect r) { return r.origin.x + r.size.width / 2; }
	public static float maxX(CGRect r) { return r.origin.x + r.size.width; }
	public static float minY(CGRect r) { return r.origin.y; }
	public static float midY(CGRect r) { return r.origin.y + r.size.height / 2; }
	public static float maxY(CGRect r) { return r.origin.y + r.size.height; }

	// a rect of negative size (as a mirrored sprite gives) reaches back from its origin
	public static boolean containsPoint(CGRect r, CGPoint p) {
		// Cocos2d's own containsPoint compares directly against the origin and the max edges, so
		// there a negative size contains nothing; this stub swaps the edges instead.
		float x = Math.min(minX(r), maxX(r)), y = Math.min(minY(r), maxY(r));
		return p.x >= x && p.x < x + Math.abs(r.size.width) && p.y >= y && p.y < y + Math.abs(r.size.height);
	}
}
