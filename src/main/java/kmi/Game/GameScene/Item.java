/*
 * Wraps one level item sprite, hidden at start, and decides on each tick whether it shows, waits
 * or is removed; ItemManager supplies those ticks by calling onTime. Until its sprite's tag
 * becomes 22, the item is shown only while inside a 40 by 40 square centred on the hero. Once the
 * tag becomes 22, an item first tagged 19 lasts 5 more seconds, and any other item is destroyed at
 * once.
 */
package kmi.Game.GameScene;

import kmi.Game.LevelHelper.LevelHelperLoader;
import kmi.Game.LevelHelper.Nodes.LHSprite;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class Item extends CCLayer {
	
	LevelHelperLoader m_level;
	
	public LHSprite m_sprItem;
	
	boolean m_bDeleted;
	
	float m_fElapsedTime;
	int m_nOriginalTag;
	
	public Item() {
		m_level = null;
		m_sprItem = null;
		
		m_bDeleted = false;
		m_nOriginalTag = 0;
		
		// -1 marks that the countdown has not started. onTime sets it to 0 on the first tick after
		// the tag becomes 22.
		m_fElapsedTime = -1;
	}
	
	public void initItemType(LevelHelperLoader level, LHSprite sprItem) {
		
		m_sprItem = sprItem;
		m_level = level;
		m_bDeleted = false;
		m_nOriginalTag = m_sprItem.getTag();
		
		m_sprItem.setVisible(false);
	}
	
	public boolean isDeleted() {
		
		return m_bDeleted;
	}
	
	public void onTime(float dt) {
		
		if (m_sprItem != null) {
			if (m_sprItem.getTag() == 22) {
				if (m_nOriginalTag == 19) {
					if (m_fElapsedTime < 0) m_fElapsedTime = 0;
					m_fElapsedTime += dt;
					
					if (m_fElapsedTime >= 5) {
						onDisappear(dt);
					}
				} else {
					destroy();
				}
			} else {
				makeVisible();
			}
		}
	}
	
	public void onDisappear(float dt) {
		destroy();
	}
	
	public void destroy() {
		
		if (m_sprItem != null) {
			m_level.removeSprite(m_sprItem);
			m_sprItem = null;
		}
		
		unscheduleAllSelectors();
		
		// ItemManager drops the item from its list once this flag is set.
		m_bDeleted = true;
	}
	
	public void makeVisible() {
		
		if (m_level != null && m_sprItem != null) {
			CGPoint ptHeroPos = m_level.spritesWithTag(1).get(0).getPosition();
			CGPoint ptItemPos = m_sprItem.getPosition();
			
			// With the hero at (100, 100) the square spans 80 to 120 on both axes. An item at
			// (115, 90) shows, and one at (125, 100) does not.
			CGRect rcLightArea = CGRect.make(ptHeroPos.x - 20, ptHeroPos.y - 20, 40, 40);
			
			if (CGRect.containsPoint(rcLightArea, ptItemPos)) {
				m_sprItem.setVisible(true);
			} else {
				m_sprItem.setVisible(false);
			}
		}
	}
}
