/*
 * Drives one level enemy sprite from a per-frame timer. It applies damage records that the contact
 * listener queues in GameUtils.g_arrBombEffect, flashes on a hit that does not kill it, and hides
 * and then destroys itself when its life runs out. Movable enemies follow the level's bezier path
 * named after the sprite. Shootable ones periodically show a fire sprite that drains hero energy
 * while the hero is inside it. Tag 22 on the body links hiding to destruction; once destroyed,
 * m_sprBody is null and the per-frame update returns before firing.
 */
package kmi.Game.GameScene.Enemies;

import android.util.Log;

import kmi.Game.GameScene.GameLayer;
import kmi.Game.LevelHelper.LevelHelperLoader;
import kmi.Game.LevelHelper.Nodes.LHBezierNode;
import kmi.Game.LevelHelper.Nodes.LHSprite;
import kmi.Game.Utils.GameUtils;
import kmi.Game.Utils.Global;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class Enemy extends CCLayer {

	/**
	 * Seconds for one pass along the enemy's bezier path.
	 */
	private static final float ENEMY_MOVE_TIME = 5.0f;

	LevelHelperLoader m_level;
	public LHSprite m_sprBody;
	CCSprite m_sprFire;
	CCSpriteFrame m_firstFireframe;
	boolean m_bMoveable;
	/**
	 * Ticks of the hit flash so far; 0 means no flash is running, which is what lets appearEnemy
	 * start a new one.
	 */
	int m_nAppearCount;
	boolean m_bShootable;
	/**
	 * Time in milliseconds when the fire cooldown last restarted; it is set at init and each time
	 * the fire sprite hides.
	 */
	long m_time;
	/**
	 * Remaining life; a negative starting value makes the enemy ignore damage records.
	 */
	int m_nStartLife;
	
	public void initInfo(LHSprite sprEnemy, LevelHelperLoader level, int nLife, boolean bMoveable, boolean bRepeat, boolean bShootable)	{		
		m_sprBody = sprEnemy;
		m_level = level;
		m_nStartLife = nLife;
		m_nAppearCount = 0;
		m_bShootable = bShootable;
		m_bMoveable = bMoveable;
		m_time = System.currentTimeMillis();
		m_firstFireframe = null;
		if ( m_bShootable )	{
			// The fire sprite is attached to the level's layer, not to this one. Its right-edge
			// anchor makes it extend left of the point it is placed at when its scale is positive.
			m_sprFire = CCSprite.sprite(Global._getImg("game/fire_animation/fire_1"));
			m_level.cocosLayer.addChild(m_sprFire);
			m_sprFire.setAnchorPoint(1, 0.5f);
			m_sprFire.setVisible(false);
			CCTexture2D texture2D = CCTextureCache.sharedTextureCache().addImage(Global._getImg("game/fire_animation/fire_1"));
			CGSize size = texture2D.getContentSize();
			CGRect rect = CGRect.make(0, 0, size.width, size.height);
			// Kept so hideFireSprite can reset the display to the first animation frame after each
			// burst.
			m_firstFireframe = CCSpriteFrame.frame(texture2D, rect, CGPoint.zero());
		}
					
		moveEnemy(bRepeat, m_bMoveable);
		// Runs onTime every frame until hideEnemy unschedules all selectors.
		schedule("onTime");
		
	}
	
	public void onTime(float dt)	{		
		// Damage is applied before the tag-22 check, so an enemy killed this tick is destroyed in
		// the same tick.
		checkingSubLife();
		removeEnemies();
		// A removed enemy has no body left to fire from.
		if ( m_sprBody == null ) return;
		shootBullet();
		processBossBullet();
	}
	
	void moveEnemy(boolean bRepeat, boolean bMoveable)	{
		// The orientation value is passed to moveSprite unchanged; if no path carries the sprite's
		// name, the enemy stays where it is.
		int nOrientation = 2;
		if ( bMoveable )	{
			LHBezierNode pathNode = m_level.bezierNodeWithUniqueName( m_sprBody.uniqueName );
			if (pathNode != null)
				m_level.moveSprite(m_sprBody , m_sprBody.uniqueName , ENEMY_MOVE_TIME , false, bRepeat, false , nOrientation );		
		}
	}
	
	void checkingSubLife()	{
		if ( m_nStartLife < 0 ) return;
		
		// Records are comma-separated as MyListener writes them: x, y, bullet tag, enemy tag,
		// enemy name, force, flag. Field 4 selects this enemy and field 5 is the damage. Only the
		// first matching record is consumed per tick. Example: life 16 hit with force 5 drops to
		// 11 and flashes; after four such hits it reaches -4 and the enemy hides.
		for ( int i = 0; i < GameUtils.g_arrBombEffect.size(); i++ ) {
			String strInfo = GameUtils.g_arrBombEffect.get(i);			
			String strName = m_sprBody.uniqueName;
			String[] arrCom = strInfo.split(",");
			if ( !arrCom[4].equals(strName) )	{
				continue;
			}
			
			m_nStartLife -= Integer.decode(arrCom[5]);
			if ( m_nStartLife <= 0 ) {
				hideEnemy();
				// The record is re-queued with flag 1 before the original is removed; because add
				// appends, index i still points at the original.
				strInfo = String.format("%s,%s,%s,%s,%s,%s,1", arrCom[0],arrCom[1],arrCom[2],arrCom[3],arrCom[4],arrCom[5]);
				GameUtils.g_arrBombEffect.add(strInfo);				
			}
			else 
				appearEnemy();
			GameUtils.g_arrBombEffect.remove(i);
			return;
		}
	}
	
	void hideEnemy()	{
			// The visibility guard means the 5-point score award happens only once.
			if ( m_sprBody.getVisible() )	{
			GameUtils.g_nGameScore += 5;				
			m_sprBody.setVisible(false);					
			// Tag 22 makes removeEnemies destroy this enemy later in the same onTime call.
			m_sprBody.setTag(22);
			unscheduleAllSelectors();
		}
	}
	
	void appearEnemy()	{
		if ( m_nAppearCount == 0 )	{
			schedule("appearAnimation", 0.02f);
		}
	}
	
	public void appearAnimation( float dt ) {
		m_nAppearCount ++;
		// Each step lowers opacity by 50 and resets to full once it reaches 50 or below: 255, 205,
		// 155, 105, 55, then 5 resets to 255. After 40 steps of 0.02 s, about 0.8 s, the flash
		// stops and the counter returns to 0.
		m_sprBody.setOpacity( m_sprBody.getOpacity() - 50);
		
		if ( m_sprBody.getOpacity() <= 50 ) {
			m_sprBody.setOpacity(255);
		}
		
		if ( m_nAppearCount == 40 )	{
			m_nAppearCount = 0;
			unschedule("appearAnimation");
		}
	}
	
	void processBossBullet()	{
		if ( m_sprFire == null || !m_sprFire.getVisible() ) return;
		
		// The fire follows the body each tick and takes the sign of the body's horizontal scale,
		// so both face the same way.
		m_sprFire.setPosition(m_sprBody.getPosition());
		float fScale = Math.abs(m_sprFire.getScaleX());
		if ( m_sprBody.getScaleX() < 0 )	fScale = -fScale;
		m_sprFire.setScaleX(fScale);
		CGSize csSpr;
		csSpr = CGSize.make(m_sprFire.getContentSize().width * fScale, m_sprFire.getContentSize().height * fScale);
		// Hit box of the fire: with the right-edge anchor it spans from x minus the scaled width
		// up to x, and it is centred vertically. Example: a 100 by 40 fire at scale 1 placed at
		// (300, 200) covers x 200 to 300 and y 180 to 220.
		CGRect rRect = CGRect.make(m_sprFire.getPosition().x - csSpr.width, m_sprFire.getPosition().y - csSpr.height / 2, csSpr.width, csSpr.height);

		// The first sprite tagged 1 is taken as the hero, so the level must hold one.
		CGPoint ptHeroPos = m_level.spritesWithTag(1).get(0).getPosition();
		Log.d("KGC", String.format("Scale: %.2f, %.2f   Fire: (%.2f, %.2f) - (%.2f, %.2f) Hero: (%.2f, %.2f)", m_sprBody.getScaleX(), m_sprFire.getScaleX(), 
				rRect.origin.x, rRect.origin.y, CGRect.maxX(rRect), CGRect.maxY(rRect), ptHeroPos.x, ptHeroPos.y));
		if ( CGRect.containsPoint(rRect, ptHeroPos) )	{
			// Energy drops by 4 each tick the hero is inside, and is pinned at 0 once it is at or
			// below zero.
			GameUtils.g_bSubLife = true;
			if( GameUtils.g_nEnegy <= 0  )
				GameUtils.g_nEnegy = 0;
			else 
				GameUtils.g_nEnegy -= 4;
		}
	}
	
	void shootBullet( )	{
		if ( !m_bShootable || m_sprFire.getVisible() ) return;
		
		long time = System.currentTimeMillis();
		// Fire cycle: 1.7 s of cooldown after the last burst, then a 0.3 s animation of frames
		// fire_1 to fire_5 that ends in hideFireSprite.
		if ( time - m_time > 1700 )	{
			m_sprFire.setVisible(true);
			// Create an animation object from all the sprite animation frames
			CCAnimation animation = CCAnimation.animation(null);
			for ( int i = 1; i < 6; i++ )	{
				animation.addFrame(Global._getImg(String.format("game/fire_animation/fire_%d", i)));
			}		

			// animate once over 0.3 seconds ( no loop )
			CCAnimate action = CCAnimate.action(0.3f, animation, false);
			m_sprFire.runAction(
					CCSequence.actions(action,
							CCCallFunc.action(this, "hideFireSprite"))
			);
		}
		
	}
	
	public void hideFireSprite()	{
		if ( m_sprFire != null )	{
			m_sprFire.setDisplayFrame(m_firstFireframe);
		}
		m_sprFire.stopAllActions();		
		m_sprFire.setVisible(false);
		// Restarts the cooldown from the moment the burst ends.
		m_time = System.currentTimeMillis();
	}	
	
	void removeEnemies()	{		
		// Tag 22 is set by hideEnemy after lethal damage.
		if ( m_sprBody.getTag() == 22 )	{
			destroy();
		}
	}
		
	void destroy( ) {
		// Drops every queued record that names this enemy; i-- keeps the index on the element that
		// slid into the removed slot.
		for (int i = 0; i < GameUtils.g_arrBombEffect.size(); i++ ) {
			String strInfo = GameUtils.g_arrBombEffect.get(i);			
			String strName = m_sprBody.uniqueName;
			String[] arrCom = strInfo.split(",");
			if ( !arrCom[4].equals(strName) )	{
				continue;
			}			
			GameUtils.g_arrBombEffect.remove(i--);
		}
		
		// A movable enemy may be on its named path, so that movement and its bezier node are
		// cleared.
		if ( m_bMoveable )	{
			m_level.stopMovingSpriteOnPath(m_sprBody.uniqueName);
			m_level.removeBezierNode(m_sprBody.uniqueName);
		}
		
		GameLayer.g_GameLayer.m_bmbManager.makeBombEffect(m_sprBody.getPosition());
		m_sprBody.stopAllActions();
		m_level.removeSprite(m_sprBody);	
		// With the body nulled, onTime returns before any firing step.
		m_sprBody = null;
		removeFromParentAndCleanup(true);
	}
	 
	/**
	 * Stops the timers and lets the shared texture cache drop textures that are no longer in use.
	 */
	void dealloc() {
		unscheduleAllSelectors();
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
	}
}
