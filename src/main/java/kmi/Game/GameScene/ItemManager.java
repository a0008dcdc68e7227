/*
 * Creates an Item for every level sprite tagged 13 through 19 and ticks them all about 30 times a
 * second. Each item is dropped from the list once it reports itself deleted.
 */
package kmi.Game.GameScene;

import java.util.ArrayList;

import kmi.Game.LevelHelper.LevelHelperLoader;
import kmi.Game.LevelHelper.Nodes.LHSprite;

import org.cocos2d.layers.CCLayer;

public class ItemManager extends CCLayer {
	
	ArrayList<Item> m_ItemList;
	LevelHelperLoader m_level = null;
	
	public void initWithLevelHelper(LevelHelperLoader level) {
		m_level = level;
		// Clearing the list makes initItems start a fresh one.
		m_ItemList = null;
		
		initItems();
	}
	
	void initItems() {
		
		if(m_ItemList == null) {
			m_ItemList = new ArrayList<Item>();
		}
		
		int nTag;
		
		for (nTag = 13 ; nTag < 20 ; nTag++) {
			
			ArrayList<LHSprite> arrItems = m_level.spritesWithTag(nTag);
			int nIndex = 0;
			LHSprite sprItem;
			for (nIndex = 0; nIndex < arrItems.size() ; nIndex ++) {
				sprItem = arrItems.get(nIndex);
				
				Item item = new Item();
				item.initItemType(m_level, sprItem);
				m_ItemList.add(item);
			}
		}
		
		schedule("onTime", 0.033333335f);
	}
	
	public void onTime(float dt) {
		
		if (m_ItemList != null) {
			int x = 0;
			int nCount = m_ItemList.size();
			
			for (x = 0 ; x < nCount ; x ++) {
				Item cur = m_ItemList.get(x);
				// Deletion is read before onTime runs, so an item destroyed during this tick is
				// removed on the next one. After a removal the index and count step back, so the
				// element that shifted into this slot is not skipped.
				boolean bDelete = (cur == null || cur.isDeleted());
				if (cur != null)
					cur.onTime(dt);
				if (bDelete) {
	            	m_ItemList.remove(x);
	            	nCount--;
	            	x--;
	            }
			}
		}
	}
	
	void dealloc() {
		
		unscheduleAllSelectors();
		removeAllChildren(true);
	}
}
