/*
 * Sprite that plays a given animation once over 0.3 seconds and then sets m_bEnd, a flag its owner
 * polls to know when the sprite can be removed.
 */
package kmi.Game.GameScene.bulet;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;

public class BombEffect extends CCSprite {

	public boolean m_bEnd = false;

	public BombEffect(String file) {
		super(file);
	}
	
	void initInfo(CCAnimation animation) {		
		m_bEnd = false;
		CCAnimate animate = CCAnimate.action(0.3f, animation, false);
		// The callback runs only after the animation completes, so m_bEnd turns true once every
		// frame has played.
		runAction(CCSequence.actions(animate, CCCallFunc.action(this, "onFinishBombEffect")));
	}
	
	public void onFinishBombEffect() {
		m_bEnd = true;
		stopAllActions();
	}
	
	void dealloc() {
		stopAllActions();
		unscheduleAllSelectors();
		removeAllChildren(true);
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
	}
}
