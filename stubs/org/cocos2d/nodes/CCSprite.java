// Stand-in for the cocos2d engine (renders nothing): a node showing a rect of a texture.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCSprite extends CCNode {
	private CCTexture2D texture;
	private CGRect rect = CGRect.zero();
	private int opacity = 255;
	private ccColor3B color = ccColor3B.ccc3(255, 255, 255);
	private CCSpriteSheet sheet;

	public static CCSprite sprite(String file) {
		return new CCSprite(file);
	}

	public CCSprite() {
		setAnchorPoint(0.5f, 0.5f);
	}

	public CCSprite(String file) {
		this(CCTextureCache.sharedTextureCache().addImage(file));
	}

	private CCSprite(CCTexture2D tex) {
		this(tex, CGRect.make(CGPoint.zero(), tex.getContentSize()));
	}

	public CCSprite(CCTexture2D tex, CGRect rect) {
		this();
		texture = tex;
		setTextureRect(rect);
	}

	public void setTexture(CCTexture2D tex) {
		texture = tex;
	}

	public CCTexture2D getTexture() {
		return texture;
	}

	// the content size follows the rect
	public void setTextureRect(CGRect r) {
		rect = CGRect.make(r.origin, r.size);
		setContentSize(CGSize.make(r.size.width, r.size.height));
	}

	public CGRect getTextureRect() {
		return rect;
	}

	public void setDisplayFrame(CCSpriteFrame frame) {
		texture = frame.getTexture();
		setTextureRect(frame.getRect());
	}

	public CCSpriteFrame displayedFrame() {
		return CCSpriteFrame.frame(texture, rect, CGPoint.zero());
	}

	public boolean isFrameDisplayed(CCSpriteFrame frame) {
		CGRect r = frame.getRect();
		return frame.getTexture() == texture && r.origin.x == rect.origin.x && r.origin.y == rect.origin.y
				&& r.size.width == rect.size.width && r.size.height == rect.size.height;
	}

	public void setOpacity(int o) {
		opacity = o;
	}

	public int getOpacity() {
		return opacity;
	}

	public void setColor(ccColor3B c) {
		color = c;
	}

	public void useSpriteSheetRender(CCSpriteSheet s) {
		// This stub only remembers the sheet, whereas cocos2d makes the sprite draw through that
		// sheet's batch.
		sheet = s;
	}
}
