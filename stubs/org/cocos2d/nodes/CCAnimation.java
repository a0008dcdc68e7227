// Stand-in for the cocos2d engine (renders nothing): named frames and the delay between them.
package org.cocos2d.nodes;

import java.util.ArrayList;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CCAnimation {
	private float delay = 0.1f;
	private ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();

	// the name is not used here
	public static CCAnimation animation(String name) {
		return new CCAnimation();
	}

	// keeps its own copy of the list
	public static CCAnimation animation(String name, float delay, ArrayList<CCSpriteFrame> frames) {
		CCAnimation a = animation(name);
		a.delay = delay;
		a.frames.addAll(frames);
		return a;
	}

	// the whole image as a frame
	public void addFrame(String file) {
		CCTexture2D t = CCTextureCache.sharedTextureCache().addImage(file);
		frames.add(CCSpriteFrame.frame(t, CGRect.make(CGPoint.zero(), t.getContentSize()), CGPoint.zero()));
	}

	public ArrayList<CCSpriteFrame> frames() {
		return frames;
	}

	public float delay() {
		return delay;
	}
}
