// Stand-in for the cocos2d engine (renders nothing): reads "{x, y}" and "{{x, y}, {w, h}}".
package org.cocos2d.utils;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class GeometryUtil {
	public static CGPoint CGPointFromString(String s) {
		float[] f = numbers(s);
		return CGPoint.make(f[0], f[1]);
	}

	public static CGRect CGRectFromString(String s) {
		float[] f = numbers(s);
		return CGRect.make(f[0], f[1], f[2], f[3]);
	}

	// the numbers between the braces, in order
	private static float[] numbers(String s) {
		String[] p = s.replaceAll("[{}\\s]", "").split(",");
		float[] f = new float[p.length];
		for (int i = 0; i < p.length; i++)
			f[i] = Float.parseFloat(p[i]);
		return f;
	}
}
