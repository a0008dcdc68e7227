/*
 * Drives the player sprite, the level sprite tagged 1, through its physics body and named level
 * animations. initWithLevelHelper must run first: it takes the sprite, adds a BulletManager and a
 * light-area sprite to the level's layer, and schedules onTime about 30 times a second. moveHero
 * snaps the input angle to one of eight directions, swaps the walk animation and sets the body's
 * velocity. createBullet stops the hero and fires along that same stored angle. m_bDie, set by
 * dieAnimation, makes moving, positioning, shooting and appearing return early.
 */
package kmi.Game.GameScene;

import com.badlogic.gdx.math.Vector2;

import kmi.Game.GameScene.bulet.BulletManager;
import kmi.Game.LevelHelper.LevelHelperLoader;
import kmi.Game.LevelHelper.Nodes.LHSettings;
import kmi.Game.LevelHelper.Nodes.LHSprite;
import kmi.Game.Utils.GameUtils;
import kmi.Game.Utils.Global;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.config.ccMacros;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class HeroManager extends CCLayer {
	
	/**
	 * m_fWalkStep is the move speed divided by this, so a move speed of 3 gives a velocity
	 * magnitude of 2.
	 */
	private static final float TICK = 1.5f;
	
	/**
	 * True while a level animation runs on the hero. changeHeroSkin restarts the walk animation
	 * only when this is false or the direction has changed.
	 */
	boolean m_bHeroAnim;
	
	public boolean m_bDie;
	
	LHSprite m_sprHero;
	
	CCSprite m_sprHeroDieAnim, m_sprLightArea;
	
	BulletManager m_bulManager;
	
	LevelHelperLoader m_level;
	
	public CGPoint m_ptOffset;
	
	float m_fWalkStep;
	
	/**
	 * Last snapped direction in degrees: 0, 45, 90, 135, 180, -45, -90 or -135. moveHero and
	 * createBullet both read it.
	 */
	public float m_fCurAngle;
	
	/**
	 * m_nAppearCount counts blink ticks and is 0 whenever no blink is running.
	 */
	int m_nAppearCount, m_nAnimationIndex;
	
	public void initWithLevelHelper(LevelHelperLoader level) {
    	
    	m_level = level;
		m_nAppearCount = 0;
		m_sprHero = m_level.spritesWithTag(1).get(0);
		m_bDie = false;
		
		m_bulManager = new BulletManager();
		m_bulManager.initBulletType(level);
		m_level.cocosLayer.addChild(m_bulManager);
		
		m_nAnimationIndex = -1;

		m_fWalkStep = GameUtils.INIT_PLAYER_MOVE_SPEED / TICK;
		
		m_bHeroAnim = false;
		
		m_sprLightArea = CCSprite.sprite(Global._getImg("game/light_area"));
		m_level.cocosLayer.addChild(m_sprLightArea);
		// The light area trails 10 points below the hero, and onTime moves it again each tick.
		m_sprLightArea.setPosition(m_sprHero.getPosition().x, m_sprHero.getPosition().y - 10.0f);
    	
    	// 0.033333335 seconds is one thirtieth of a second.
    	schedule("onTime", 0.033333335f);
    }
	
	public void onTime(float dt) {
		
		m_sprLightArea.setPosition(m_sprHero.getPosition().x, m_sprHero.getPosition().y - 10.0f);
		
		// While either end-of-round flag is set, the hero is stopped and hidden every tick. It is
		// shown again once both flags clear.
		if (GameUtils.g_bGameOver || GameUtils.g_bGameSuccess) {
			initMove();
			m_sprHero.setVisible(false);
			return;
		} else {
			m_sprHero.setVisible(true);
		}
	}
	
	public CGPoint getHeroPos() {
		
		// A dead hero reports the origin instead of the sprite's last position.
		if (m_bDie) return CGPoint.zero();
		return m_sprHero.getPosition();
	}
	
	void setHeroPos(CGPoint ptPos) {
		
		if (m_bDie) return;
		
		Vector2 vec = new Vector2();
		// The body's position is the point divided by this ratio: with a ratio of 32, (64, 96)
		// becomes (2, 3). The body's current angle is kept.
		float ptm = LHSettings.sharedInstance().lhPtmRatio;
		vec.set(ptPos.x / ptm, ptPos.y / ptm);
		
		m_sprHero.body.setTransform(vec, m_sprHero.body.getAngle());
	}
	
	public void moveHero(float fAngle) {
		
		if (m_bDie) return;
		
		//  change hero skin
		changeHeroSkin(fAngle);
		
		//  move hero
		Vector2 vecHeroVel = new Vector2(m_fWalkStep * (float)Math.cos(ccMacros.CC_DEGREES_TO_RADIANS(m_fCurAngle)), 
											m_fWalkStep * (float)Math.sin(ccMacros.CC_DEGREES_TO_RADIANS(m_fCurAngle)));
		
		// The velocity uses m_fCurAngle as snapped by changeHeroSkin, not the raw input, so
		// movement runs in eight directions. An input of 50 snaps to 45 and gives x and y each
		// about 0.71 times m_fWalkStep.
		if (m_sprHero != null && m_sprHero.body != null) {
    		
    		m_sprHero.body.setLinearVelocity(vecHeroVel);
    	}
	}
	
	/**
	 * Maps an angle in degrees to a direction, a walk animation name with g_nHeroWeaponType
	 * appended, and a snapped angle. The checks run in sequence on the reassigned fAngle, and each
	 * snapped value lies outside every later range, so one branch decides. For example, 50 becomes
	 * 45 with walk_upright2 for weapon type 2.
	 */
	public void changeHeroSkin(float fAngle) {
		
		String strAnimName = "";
		
		if ((fAngle >= -30.0f) && (fAngle <= 30.0f)) {			// right
			strAnimName = String.format("walk_right%d", GameUtils.g_nHeroWeaponType);
			fAngle = 0.0f;
		}
		
		if (fAngle > 70 && fAngle < 110) {						// up
			strAnimName = String.format("walk_up%d", GameUtils.g_nHeroWeaponType);
			fAngle = 90.0f;
		}
		
		if ((fAngle >= 150) && (fAngle <= 210) || (fAngle <= -150) && (fAngle >= -210)) { 		// left
			strAnimName = String.format("walk_left%d", GameUtils.g_nHeroWeaponType);
			fAngle = 180.0f;
		}
		
		if (fAngle > 30 && fAngle <= 70) {							// right up
			strAnimName = String.format("walk_upright%d", GameUtils.g_nHeroWeaponType);
			fAngle = 45.0f;
		}
		
		if (fAngle >= 110 && fAngle < 150) {						// up left
			strAnimName = String.format("walk_upleft%d", GameUtils.g_nHeroWeaponType);
			fAngle = 135.0f;
		}
		
		if (fAngle > -70 && fAngle <= -30) {						// down right
			strAnimName = String.format("walk_downright%d", GameUtils.g_nHeroWeaponType);
			fAngle = -45.0f;
		}
		
		if (fAngle < -70 && fAngle > -110) {						// down
			strAnimName = String.format("walk_down%d", GameUtils.g_nHeroWeaponType);
			fAngle = -90.0f;
		}
		
		if (fAngle > -150 && fAngle <= -110) {						// down left
			strAnimName = String.format("walk_downleft%d", GameUtils.g_nHeroWeaponType);
			fAngle = -135.0f;
		}
		
		// Calling again with the same direction leaves the running animation alone, so holding a
		// direction does not restart it every frame.
		if (!m_bHeroAnim || (m_fCurAngle != fAngle)) {
			m_fCurAngle = fAngle;
			
			m_level.startAnimationWithUniqueName(strAnimName, m_sprHero);
			m_bHeroAnim = true;
		}
	}
	
	public void stopHeroAction() {
		
		if (m_bHeroAnim) {
			m_level.stopAnimationOnSprite(m_sprHero);
			m_bHeroAnim = false;
		}
	}
	
	public void initMove() {
		
		// Zeroes the body's velocity and restores the base walk step.
		m_sprHero.body.setLinearVelocity(new Vector2(0, 0));
		m_fWalkStep = GameUtils.INIT_PLAYER_MOVE_SPEED / TICK;
	}
	
	public void createBullet() {
		
		String strActionName = null;
		
		if (m_bDie) return;
		
		// With this flag set, the next changeHeroSkin in the same direction will not replace the
		// shooting animation with a walk one.
		m_bHeroAnim = true;
		
		// Picks a shooting animation from the stored angle. The diagonals reuse the up and down
		// actions: 45 uses hero_up_action and -135 uses hero_down_action.
		if ((m_fCurAngle >= -30.0f) && (m_fCurAngle <= 30.0f)) {				// right
			strActionName = String.format("hero_right_action%d", GameUtils.g_nHeroWeaponType);
		}
		
		if ((m_fCurAngle > 70) && (m_fCurAngle < 110)) {						// up
			strActionName = String.format("hero_up_action%d", GameUtils.g_nHeroWeaponType);
		}
		
		if (((m_fCurAngle >= 150) && (m_fCurAngle <= 210)) || ((m_fCurAngle <= -150) && (m_fCurAngle >= -210))) { 			// left
			strActionName = String.format("hero_left_action%d", GameUtils.g_nHeroWeaponType);
		}
		
		if ((m_fCurAngle < -70) && (m_fCurAngle > -110)) {						// down
			strActionName = String.format("hero_down_action%d", GameUtils.g_nHeroWeaponType);
		}
		
		if ((m_fCurAngle > 30) && (m_fCurAngle <= 70)) {							// right up
			strActionName = String.format("hero_up_action%d", GameUtils.g_nHeroWeaponType);
		}
		
		if ((m_fCurAngle >= 110) && (m_fCurAngle < 150)) {						// up left
			strActionName = String.format("hero_up_action%d", GameUtils.g_nHeroWeaponType);
		}
		
		if ((m_fCurAngle > -70) && (m_fCurAngle <= -30)) {						// down right
			strActionName = String.format("hero_down_action%d", GameUtils.g_nHeroWeaponType);
		}
		
		if ((m_fCurAngle > -150) && (m_fCurAngle <= -110)) {						// down left
			strActionName = String.format("hero_down_action%d", GameUtils.g_nHeroWeaponType);
		}
		
		//  hero stop move when trying to shoot
		initMove();
		
		//  show hero shooting animation
		m_level.startAnimationWithUniqueName(strActionName, m_sprHero);
		
		//  create our bullet
		CGPoint ptOffset = CGPoint.zero();
		// Bullets start exactly at the hero's position, since both offsets are zero, and take
		// m_fCurAngle as their direction.
		m_bulManager.createBullets(GameUtils.g_nHeroWeaponType, m_fCurAngle, CGPoint.ccpAdd(getHeroPos(), ptOffset), CGPoint.zero());
	}
	
	public void appearHero() {
		
		if (m_bDie) return;
		// A blink already running has a non-zero count, so repeated calls do not schedule it
		// twice.
		if (m_nAppearCount == 0) {
			schedule("appearAnimation", 0.02f);
		}
	}
	
	public void appearAnimation(float dt) {
		
		m_nAppearCount ++;
		// Opacity falls by 50 per tick and jumps back to 255 once it is at or below 50. From 255
		// it goes to 205, 155, 105, 55 and then 5, which is reset to 255, so one cycle takes five
		// ticks.
		m_sprHero.setOpacity(m_sprHero.getOpacity() - 50);
		if (m_sprHero.getOpacity() <= 50) {
			m_sprHero.setOpacity(255);
		}
		
		// 40 ticks of 0.02 seconds end the blink after about 0.8 seconds. Then g_bSubLife clears
		// and the count returns to 0, so appearHero can start another blink.
		if (m_nAppearCount == 40) {
			unschedule("appearAnimation");
			
			GameUtils.g_bSubLife = false;
			m_nAppearCount = 0;
		}
	}
	
	public void initBulletLevel() {
	}
	
	public void dieAnimation() {
		
		// m_bDie is set before the effect starts, so move, position and shooting calls stop at
		// once.
		m_bDie = true;
		
		startDieAnim();
	}
	
	void startDieAnim() {
		m_sprHeroDieAnim = CCSprite.sprite(Global._getImg("game/light_area"));
		m_level.cocosLayer.addChild(m_sprHeroDieAnim, 5);
		m_sprHeroDieAnim.setPosition(m_sprHero.getPosition());
		
		m_sprHero.setVisible(false);
		
		// This one-frame animation shows for 0.5 seconds, and then the sequence calls EndDieAnim
		// by name.
		CCAnimation animation = CCAnimation.animation(null);
		for (int i = 0 ; i < 1 ; i++) {
			animation.addFrame(Global._getImg(
					"game/kill_effect"));
		}
		CCAnimate action = CCAnimate.action(0.5f, animation, false);
		m_sprHeroDieAnim.runAction(CCSequence.actions(action, CCCallFunc.action(this, "EndDieAnim")));
	}
	
	public void EndDieAnim() {
		
		m_sprHeroDieAnim.stopAllActions();
		
		m_level.cocosLayer.removeChild(m_sprHeroDieAnim, true);
		// After dieAnimation, m_bDie stays true, so the hero remains hidden. g_bSubLife is cleared
		// either way.
		if (!m_bDie) m_sprHero.setVisible(true);
		
		GameUtils.g_bSubLife = false;
	}
	
	void dealloc() {
		
		removeAllChildren(true);
		unscheduleAllSelectors();
		stopAllActions();
	}
}
