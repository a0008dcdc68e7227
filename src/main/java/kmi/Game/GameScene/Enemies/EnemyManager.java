/*
 * Creates one Enemy controller for each enemy sprite in the loaded level and reports whether any
 * enemies or collectible items remain. initWithLevelHelper must run first, because both runEnemies
 * and onTime look up level sprites by tag. Enemy tags span 5 to 10 and item tags span 13 to 19.
 */
package kmi.Game.GameScene.Enemies;

import java.util.ArrayList;

import kmi.Game.LevelHelper.LevelHelperLoader;
import kmi.Game.LevelHelper.Nodes.LHSprite;

import org.cocos2d.layers.CCLayer;

public class EnemyManager extends CCLayer {
	
	LevelHelperLoader	m_level;
	/**
	 * Result of the last onTime check; false until onTime runs.
	 */
	boolean 			m_bIsExist;
	
	public void initWithLevelHelper( LevelHelperLoader level) {		
		m_level = level;
		runEnemies();
	}
	
	public void onTime( float dt ) {
		m_bIsExist = false;
		// Enemies are checked first, and item tags are scanned only when no enemy remains; each
		// loop stops at the first tag that has sprites.
		for ( int nTag = 5; nTag < 11; nTag++ )	{
			ArrayList<LHSprite> arrEnemies = m_level.spritesWithTag(nTag);			
			if ( arrEnemies.size() > 0 ) {
				m_bIsExist |= true;
				break;
			}
		}
		
		if ( !m_bIsExist )	{
			for ( int nItem = 13; nItem < 20; nItem++ )	{
				ArrayList<LHSprite> arrItems = m_level.spritesWithTag(nItem);			
				if ( arrItems.size() > 0 ) {
					m_bIsExist |= true;
					break;
				}
			}
		}	
	}
	
	void runEnemies()	{
		// Each tag gets a fixed life: 5 for tag 5, 8 for tags 6 and 7, 16 for tag 8, 20 for tag 9
		// and 100 for tag 10. Every enemy is movable and repeats its path, and only tag 10 enemies
		// shoot.
		int nCount = 0;
		ArrayList<LHSprite> arrEnemies = m_level.spritesWithTag(5);
		nCount = arrEnemies.size();
			
		for (int i = 0; i < nCount; i++) {
			LHSprite sprEnemy = arrEnemies.get(i);
			manageEnemies(sprEnemy, 5, true, true, false);
		}
							
		arrEnemies = m_level.spritesWithTag(6);
		nCount = arrEnemies.size();				
		for (int i = 0; i < nCount; i++) {
			LHSprite sprEnemy = arrEnemies.get(i);
			manageEnemies(sprEnemy, 8, true, true, false);
		}
		
		arrEnemies = m_level.spritesWithTag(7);
		nCount = arrEnemies.size();				
		for (int i = 0; i < nCount; i++) {
			LHSprite sprEnemy = arrEnemies.get(i);
			manageEnemies(sprEnemy, 8, true, true, false);
		}
		
		arrEnemies = m_level.spritesWithTag(8);
		nCount = arrEnemies.size();				
		for (int i = 0; i < nCount; i++) {
			LHSprite sprEnemy = arrEnemies.get(i);
			manageEnemies(sprEnemy, 16, true, true, false);
		}
		
		arrEnemies = m_level.spritesWithTag(9);
		nCount = arrEnemies.size();				
		for (int i = 0; i < nCount; i++) {
			LHSprite sprEnemy = arrEnemies.get(i);
			manageEnemies(sprEnemy, 20, true, true, false);
		}
		
		arrEnemies = m_level.spritesWithTag(10);
		nCount = arrEnemies.size();				
		for (int i = 0; i < nCount; i++) {
			LHSprite sprEnemy = arrEnemies.get(i);
			manageEnemies(sprEnemy, 100, true, true, true);
		}
	}
	
	void manageEnemies( LHSprite sprEnemy, int nLife, boolean bMoveable, boolean bRepeat, boolean bShootable ) {
		Enemy e = new Enemy();
		e.initInfo(sprEnemy, m_level, nLife, bMoveable, bRepeat, bShootable);
		// The Enemy is attached to the level's layer rather than to this manager, so it is not
		// among the children that dealloc removes.
		m_level.cocosLayer.addChild(e);
	}
	
	public boolean isExistEnemiesAndItems( )	{
		return m_bIsExist;
	}
	
	public void dealloc() {

		unscheduleAllSelectors();
		removeAllChildren(true);
		
	}
}
