/*
 * Confirmation dialog for resetting game progress, normally added by OptionLayer as a child on top
 * of the options screen. YES writes starting values into the GameUtils progress fields, saves them
 * and fades to the title scene. NO removes only this dialog. scene() also lets it be shown as a
 * scaled scene of its own.
 */
package kmi.Game.Option;

import kmi.Game.MainMenu.TitleLayer;
import kmi.Game.Utils.GameUtils;
import kmi.Game.Utils.Global;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;

public class ResetAlertLayer extends CCLayer {

    public static CCScene scene() {
 			CCScene scene = CCScene.node();

 			ResetAlertLayer layer = new ResetAlertLayer();
 			Global.setLayerScale(layer);
 			scene.addChild(layer);
 			
 			return scene;
 	}

 	ResetAlertLayer() {
 		float width = Global.DEFAULT_W;
 		float height = Global.DEFAULT_H;

 		CCSprite sprDialog = CCSprite.sprite(Global._getImg("question dialog/question_dialog"));
		addChild(sprDialog);
		sprDialog.setPosition(CGPoint.ccp(width/2, height/2));
		
		CCMenuItemImage btnYES = CCMenuItemImage.item(
				Global._getImg("question dialog/yes_0"), Global._getImg("question dialog/yes_1"),
				this, "onYES");
		btnYES.setPosition(CGPoint.ccp(width/2 - 50, height/2 - 40));
		
		CCMenuItemImage btnNO = CCMenuItemImage.item(
				Global._getImg("question dialog/no_0"), Global._getImg("question dialog/no_1"), 
				this, "onNO");
		btnNO.setPosition(CGPoint.ccp(width/2 + 70, height/2 - 40));
		
		CCMenu menu = CCMenu.menu(btnYES, btnNO);
		// The menu is added at z-order 1, so the YES/NO buttons draw above the dialog sprite added
		// at the default order.
		addChild(menu, 1);
		menu.setPosition(0, 0);
 	}
    
    public void onYES(Object sender) {
    	GameUtils.playSoundEffect(0);
		// Level and score go to 0, life and energy go to their configured starting constants, and
		// the first five gun selections are cleared. This assumes g_bSelectedGun holds at least
		// five entries.
		GameUtils.g_nCurLevel = 0;
		GameUtils.g_nGameScore = 0;
		GameUtils.g_nLife = GameUtils.INIT_PLAYER_LIFE;
		GameUtils.g_nEnegy = GameUtils.ALL_ENEGY;
		for (int idx = 0; idx < 5; idx ++)
			GameUtils.g_bSelectedGun[idx] = false;
		GameUtils.saveSetting();
		// Replacing the scene discards both this dialog and the options layer beneath it.
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.7f, TitleLayer.scene()));
    }

    public void onNO(Object sender) {
    	GameUtils.playSoundEffect(0);
    	// Detaches only this dialog so the options layer underneath stays in place; passing true
    	// also cleans up the node's scheduled actions.
    	removeFromParentAndCleanup(true);
    }
}
