/*
 * Shows a congratulations image with an OK button that resets the player's run state and returns
 * to window 1.
 */
package kmi.Game.GameScene;

import kmi.Game.Utils.GameUtils;
import kmi.Game.Utils.Global;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Congratulations extends CCLayer {
	
	public static CCScene scene() {
		CCScene		s = CCScene.node();
		Congratulations		l = new Congratulations();
		Global.setLayerScale(l);
		s.addChild(l);
		
		return s;
	}
	
	Congratulations() {
		CCSprite sprBG = CCSprite.sprite(Global._getImg("game/congratulations/congratulations"));
		addChild(sprBG);
		sprBG.setPosition(CGPoint.ccp(Global.DEFAULT_W / 2, Global.DEFAULT_H / 2));
		
		CCMenuItemImage btOK = CCMenuItemImage.item(Global._getImg("game/congratulations/btnok_d"), Global._getImg("game/congratulations/btnok_f"), this,"onOK");
		// Placed 30 units in from the right and bottom edges of the design area.
		btOK.setPosition(CGPoint.ccp(Global.DEFAULT_W - 30, 30));
		CCMenu menu = CCMenu.menu(btOK);
		addChild(menu);
		// Setting the menu origin to 0,0 puts the item position in layer coordinates instead of
		// offsetting it from the menu's default center.
		menu.setPosition(0,0);
	}
	
	public void onOK(Object sender) {
		// Resets life, weapon and level to their starting values before leaving, so the next game
		// starts fresh.
		GameUtils.g_bSubLife = false;
		GameUtils.g_nLife = GameUtils.INIT_PLAYER_LIFE;
		GameUtils.g_nHeroWeaponType = GameUtils.HERO_WEAPON1;
		GameUtils.g_nCurLevel = 0;
		
		// Return to the title window
		GameUtils.changeWindow(1);
	}
}
