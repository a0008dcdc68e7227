/*
 * Turns Box2D contacts into game effects by reading the CCSprite stored as each body's user data
 * and branching on the pair of tags. A hero touching an enemy drains energy, and a bullet touching
 * an enemy queues a damage record for Enemy to apply. A hero touching an item or the door sets
 * flags for other code to read. Tag 22 marks a sprite for removal, and all results pass through
 * GameUtils statics.
 */
package kmi.Game.GameScene;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;

import java.util.Locale;

import kmi.Game.GameScene.bulet.Bullet;
import kmi.Game.LevelHelper.Nodes.LHSprite;
import kmi.Game.Utils.GameUtils;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class MyListener implements ContactListener {
	
	MyListener(){}
	
	@Override
	public void beginContact(Contact contact) {
		// While the game is paused, won or over, contacts change nothing.
		if(GameUtils.g_bGamePause || GameUtils.g_bGameSuccess || GameUtils.g_bGameOver) return;
		
		CCSprite spriteA=(CCSprite) contact.getFixtureA().getBody().getUserData();
		CCSprite spriteB=(CCSprite) contact.getFixtureB().getBody().getUserData();			
		
		if (spriteA == null || spriteB == null) 
			return;
					
		int nType1, nType2;
		nType1 = spriteA.getTag();
		nType2 = spriteB.getTag();
		
		
		// Tag 1 is the hero and tags 5 to 10 are enemies. Both fixture orders are handled, and a
		// hidden hero takes no damage.
		if ( nType1 == 1 && nType2 > 4 && nType2 < 11 ) {
			if ( !spriteA.getVisible())	return;
			processSubLife();
		}
		else if ( nType1 > 4 && nType1 < 11 && nType2 == 1) {
			if ( !spriteB.getVisible())	return;						
			processSubLife();
		}
		
		int nBulletTag = 0;
		int nEnemyTag = -1;
		int nForce = 0;
		String strEnemyName = "";
		CGPoint ptEnemyPos = CGPoint.zero();
		if ( nType1 == 2 && nType2 > 4 && nType2 < 11 )	{					
			ptEnemyPos = spriteB.getPosition();
			nBulletTag = nType1;
			nEnemyTag = spriteB.getTag();
			strEnemyName = ((LHSprite)spriteB).uniqueName;
			nForce = ((Bullet)spriteA).m_nForce;
			spriteA.setTag(22);
		}
		else if ( nType2 == 2 && nType1 > 4 && nType1 < 11 ) {
			ptEnemyPos = spriteA.getPosition();
			nBulletTag = nType2;
			nEnemyTag = spriteA.getTag();
			strEnemyName = ((LHSprite)spriteA).uniqueName;
			nForce = ((Bullet)spriteB).m_nForce;
			spriteB.setTag(22);
		}
		
		if ( nEnemyTag != -1 )	{
			// Locale.US keeps the decimal point a dot, so the record splits cleanly on commas.
			// Example: 120.500000,80.000000,2,8,enemyA,5,0, where field 4 is the enemy name and
			// field 5 is the bullet force that Enemy subtracts from its life.
			GameUtils.g_arrBombEffect.add(String.format(Locale.US, "%f,%f,%d,%d,%s,%d,0",ptEnemyPos.x,ptEnemyPos.y,nBulletTag,nEnemyTag,strEnemyName,nForce));
		}
		
		
		// A bullet touching a tag 0 sprite is also marked for removal.
		if ( nType1 == 2 && nType2 == 0 ) {
			spriteA.setTag(22);					
		}
		else if ( nType1 == 0 && nType2 == 2 ) {
			spriteB.setTag(22);	
		}
			
		if ( nType1 > 12 && nType1 < 20 && nType2 == 1 && spriteA.getVisible() ) {
			// A visible item with a tag from 13 to 19 is recorded as a decimal string and marked
			// for removal.
			GameUtils.g_arrGetItems.add(String.format("%d",nType1));						
			spriteA.setTag(22);
		}
		else if ( nType1 == 1 && spriteB.getVisible() && nType2 > 12 && nType2 < 20) {
			GameUtils.g_arrGetItems.add(String.format("%d",nType2));						
			spriteB.setTag(22);
		}

		// Any contact other than hero with tag 21 clears the flag, so it reflects only the latest
		// contact.
		if ( (nType1 == 1 && nType2 == 21) || (nType2 == 1 && nType1 == 21) )
			GameUtils.g_bArrivedDoor = true;
		else	GameUtils.g_bArrivedDoor = false;
	}
	
	@Override
	public void endContact(Contact contact) {
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
	}

	void processSubLife()
	{
		// While GameUtils.g_bFire is set, the hero takes no contact damage; otherwise energy drops
		// by 4, or is pinned at 0 once it is at or below zero.
		if(!GameUtils.g_bFire)
		{
			GameUtils.g_bSubLife = true;
			if(GameUtils.g_nEnegy <= 0)
				GameUtils.g_nEnegy = 0;
			else 
				GameUtils.g_nEnegy -= 4;
		}
	}
}
