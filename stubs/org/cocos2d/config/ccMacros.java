// Stand-in for the cocos2d engine (renders nothing): angle conversions.
package org.cocos2d.config;

public class ccMacros {
	public static float CC_DEGREES_TO_RADIANS(float deg) {
		return deg * (float) Math.PI / 180f;
	}

	public static float CC_RADIANS_TO_DEGREES(float rad) {
		return rad * 180f / (float) Math.PI;
	}
}
