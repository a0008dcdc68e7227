/*
 * Draws an on-screen joypad and shoot button and turns touches into the hero's fire flag, moving
 * flag and heading angle. Touches go through processTouches to isShooting, which sorts each point
 * into fire, joypad steering or tap-to-move. Releases go through processTouchesEnded. The fire
 * state is shared through the static GameUtils.g_bFire, and the hero position is read from
 * GameLayer.g_GameLayer, so that layer must exist while this one runs. A timer running about 30
 * times per second resets the heading once the hero reaches a tapped target and swaps the shoot
 * button image to match the fire flag.
 */
package kmi.Game.GameScene;

import android.view.MotionEvent;

import kmi.Game.Utils.GameUtils;
import kmi.Game.Utils.Global;

import org.cocos2d.config.ccMacros;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class ArrowManager extends CCLayer {
	CGRect			m_rcShoot;
	CGPoint			m_ptTargetPos;
	float 			m_fAngle;
	boolean			m_bHeroMoving;
	boolean         m_bJoypadCtrl;
	
	CGRect 			m_rcJoypad;
	CCSprite 		m_sprJoypadBall;
	CCSprite 		m_sprShootButton;
	CCSprite 		m_sprJoypadPanel;

	public ArrowManager() {
		m_ptTargetPos      = CGPoint.zero();
		m_rcShoot          = CGRect.zero();
		m_rcJoypad         = CGRect.zero();
		m_bJoypadCtrl      = false;
		
		// Add Joypad Sprites.		
		m_sprJoypadPanel   = CCSprite.sprite(Global._getImg("game/joypadpanel"));
		addChild(m_sprJoypadPanel);
		
		m_sprJoypadBall    = CCSprite.sprite(Global._getImg("game/joypadball"));
		addChild(m_sprJoypadBall);
		
		m_sprShootButton   = CCSprite.sprite(Global._getImg("game/shoot_btn_d"));
		addChild(m_sprShootButton);
		
		// On screens smaller than the design size, the controls get a scale of 0.8 divided by the
		// screen scale; with _scaleX at 0.5 that is 1.6.
		if(Global._scaleX < 1 && Global._scaleY < 1) {
			m_sprJoypadPanel.setScaleX(0.8f / Global._scaleX);
			m_sprJoypadPanel.setScaleY(0.8f / Global._scaleY);
			m_sprJoypadBall.setScaleX(0.8f / Global._scaleX);
			m_sprJoypadBall.setScaleY(0.8f / Global._scaleY);
			m_sprShootButton.setScaleX(0.8f / Global._scaleX);
			m_sprShootButton.setScaleY(0.8f / Global._scaleY);
		}
		
		// The joypad hit rectangle sits at (1,1) and takes the sprite's scaled size, so touch
		// tests match the drawn panel.
		m_rcJoypad = CGRect.make(1, 1, m_sprJoypadPanel.getContentSize().width * m_sprJoypadPanel.getScaleX(), 
				                       m_sprJoypadPanel.getContentSize().height * m_sprJoypadPanel.getScaleY());
		
		m_sprJoypadPanel.setPosition(CGRect.midX(m_rcJoypad), CGRect.midY(m_rcJoypad));
		m_sprJoypadBall.setPosition(CGRect.midX(m_rcJoypad), CGRect.midY(m_rcJoypad));
		
		CGSize csFire = CGSize.make(m_sprShootButton.getContentSize().width * m_sprShootButton.getScaleX(), 
				                    m_sprShootButton.getContentSize().height * m_sprShootButton.getScaleY());
		
		// Shoot button sits at the right edge of the 480-wide design area
		m_rcShoot = CGRect.make(479.0f - csFire.width, 1, csFire.width, csFire.height);
		
		m_sprShootButton.setPosition(CGRect.midX(m_rcShoot), CGRect.midY(m_rcShoot));
		
		initDirection();
		
		// Runs onTime about every 1/30 second.
		schedule("onTime", 0.033333335f);		
	}
	
	public boolean isHeroMoving() {
		return m_bHeroMoving;
	}
	
	public float getAngle() {
		return m_fAngle;
	}
	
	public void onTime(float dt) {
		if(!m_bJoypadCtrl) {
			// Only when the joypad is not steering: compares the squared distance to the tap
			// target with (INIT_PLAYER_MOVE_SPEED + 5) squared, which avoids a square root; with a
			// speed of 3, the hero stops once it is within 8 units.
			CGPoint ptDiff = CGPoint.ccpSub(GameLayer.g_GameLayer.m_heroManager.getHeroPos(), m_ptTargetPos);
			float fDist = ptDiff.x * ptDiff.x + ptDiff.y * ptDiff.y;
			float fMax = GameUtils.INIT_PLAYER_MOVE_SPEED + 5;
			fMax *= fMax;
			if(fDist >= 0 && fDist <= fMax) {
				processUnTouchedArrow();
			}
		}
		
		CCTexture2D t2dTexture;
		// The texture is looked up through the shared cache on every tick, so the button shows the
		// pressed image whenever g_bFire is set.
		if(GameUtils.g_bFire)
			t2dTexture = CCTextureCache.sharedTextureCache().addImage(Global._getImg("game/shoot_btn_f"));
		else
			t2dTexture = CCTextureCache.sharedTextureCache().addImage(Global._getImg("game/shoot_btn_d"));
		m_sprShootButton.setTexture(t2dTexture);
	}
	
	public void processTouches(MotionEvent event) {
		processArrow(event);
	}
	
	public void processTouchesEnded(MotionEvent event) {
		// Releasing a touch clears firing and joypad control and recenters the ball.
		setTargetPos(0, 0);
		if(GameUtils.g_bFire) GameUtils.g_bFire = false;
		m_bJoypadCtrl = false;
		
		processUnTouchedArrow();
	}
	
	/**
	 * Process a touch on the arrow controls
	 */
	void processArrow(MotionEvent event) {
		CGPoint point = Global.processTouchEventWithOne(event, this);
		setTargetPos(point.x, point.y);
		isShooting(point);
	}
	
	/** 
	 * process untouched arrow.
	 */	 
	void processUnTouchedArrow() {
		initDirection();
		m_sprJoypadBall.setPosition(CGRect.midX(m_rcJoypad), CGRect.midY(m_rcJoypad));
	}
	
	/** 
	 * Check if player fires bullets. 
	 */ 
	void isShooting(CGPoint point) {			
		// The tests run in the order shoot button, joypad, elsewhere, so a point inside both
		// circles fires. Each hit zone is a circle whose radius is half the rectangle's larger
		// side plus 3; a 60x50 button gives 33.
		CGPoint ptDiff = CGPoint.make(point.x - CGRect.midX(m_rcShoot), point.y - CGRect.midY(m_rcShoot));
		float fDist = (float) Math.sqrt(ptDiff.x * ptDiff.x + ptDiff.y * ptDiff.y);
		float fShoot = m_rcShoot.size.width > m_rcShoot.size.height? m_rcShoot.size.width / 2.0f : m_rcShoot.size.height / 2.0f;
		fShoot += 3.0f;
		if( fDist < fShoot ) {
			GameUtils.g_bFire = true;
			m_bHeroMoving = false;
			
			m_bJoypadCtrl = false;
			m_sprJoypadBall.setPosition(CGRect.midX(m_rcJoypad), CGRect.midY(m_rcJoypad));
			return;
		}
		
		ptDiff = CGPoint.make(point.x - CGRect.midX(m_rcJoypad), point.y - CGRect.midY(m_rcJoypad));
		fDist = (float) Math.sqrt(ptDiff.x * ptDiff.x + ptDiff.y * ptDiff.y);
		float fMax = m_rcJoypad.size.width > m_rcJoypad.size.height? m_rcJoypad.size.width / 2.0f : m_rcJoypad.size.height / 2.0f;
		fMax += 3.0f;
		// Inside the joypad the ball follows the finger, and the heading is measured from the
		// panel center rather than from the hero.
		if( fDist < fMax ) {
			m_sprJoypadBall.setPosition(point);

			GameUtils.g_bFire = false;
			m_bHeroMoving = true;
			m_bJoypadCtrl = true;
			m_fAngle = getAngleInRect(point, m_sprJoypadPanel.getPosition());
			return;
		}
		
		m_sprJoypadBall.setPosition(CGRect.midX(m_rcJoypad), CGRect.midY(m_rcJoypad));
		GameUtils.g_bFire = false;
		m_bHeroMoving = true;
		
		m_bJoypadCtrl = false;
		// Anywhere else the touch is a tap-to-move target, and the heading runs from the hero
		// toward it.
		m_fAngle = getAngleInRect(point, null);
	}
	
	/** 
	 * Calculate Angle including Hero 
	 */
	float getAngleInRect(CGPoint ptPos, CGPoint ptHeroPos) {
		if( ptHeroPos == null ) {
			ptHeroPos = GameLayer.g_GameLayer.m_heroManager.getHeroPos();
		}
		
		CGPoint ptDiff = CGPoint.make(ptPos.x - ptHeroPos.x, ptPos.y - ptHeroPos.y);
		// Returns degrees in the atan2 range of -180 to 180, with 0 pointing right and 90 pointing
		// up; a point 10 right and 10 up gives 45.
		return ccMacros.CC_RADIANS_TO_DEGREES((float)Math.atan2(ptDiff.y, ptDiff.x));
	}
	
	/** 
	 * Init Direction. 
	 */
	void initDirection() {
		m_fAngle       = 0.0f;
		m_bJoypadCtrl  = false;
		m_bHeroMoving  = false;
	}
	
	/**
	 * Set target position.
	 * @param x
	 * @param y
	 */
	void setTargetPos(float x, float y) {
		// Creates the point lazily, then changes it in place.
		if( m_ptTargetPos == null ) {
			m_ptTargetPos = CGPoint.zero();
		}
		
		m_ptTargetPos.x = x;
		m_ptTargetPos.y = y;
	}
	
	void dealloc() {
		unscheduleAllSelectors();
		removeFromParentAndCleanup(true);
		// Runs after the layer is removed, so textures used only by this layer can count as
		// unused.
		CCTextureCache.sharedTextureCache().removeUnusedTextures();			
	}
}
