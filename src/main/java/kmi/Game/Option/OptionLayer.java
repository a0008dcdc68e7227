/*
 * Builds the options screen over a background and option panel: two toggles for background music
 * and sound effects, a reset button and a back button. The toggles are tied to GameUtils.m_bBGM
 * and GameUtils.m_bEffect. The constructor copies each flag into its toggle's index (1 for on, 0
 * for off), and each handler writes the index back to the flag and calls saveSetting. Reset opens
 * ResetAlertLayer as a child dialog, and back fades to the title scene. All positions use the
 * fixed 480x320 design space.
 */
package kmi.Game.Option;

import kmi.Game.MainMenu.TitleLayer;
import kmi.Game.Utils.GameUtils;
import kmi.Game.Utils.Global;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;

public class OptionLayer extends CCLayer {

    /**
     * Wraps a new layer in a scene and passes it through Global.setLayerScale, so the design-space
     * layout below is centred and scaled onto the real window.
     */
    public static CCScene scene() {
 			CCScene scene = CCScene.node();

 			OptionLayer layer = new OptionLayer();
 			Global.setLayerScale(layer);
 			scene.addChild(layer);
 			
 			return scene;
 	}

 	OptionLayer() {
 		// Width and height are the fixed design size, not the device size, because scaling is
 		// applied to the whole layer in scene().
 		float width = Global.DEFAULT_W;
 		float height = Global.DEFAULT_H;
 		
 		CCSprite sprBG = CCSprite.sprite(Global._getImg("game_bg"));
 		addChild(sprBG);
 		sprBG.setPosition(CGPoint.ccp(width/2, height/2));
 		
 		CCSprite mapImage = CCSprite.sprite(Global._getImg("options/option"));
 		mapImage.setPosition(CGPoint.ccp(width/2, height/2));
 		addChild(mapImage);
 		
 		// Buttons
 		CCMenuItemToggle item1 = CCMenuItemToggle.item(
 				this, "menuBGM", 
 				CCMenuItemImage.item(Global._getImg("options/check_2"),Global._getImg("options/check_2")),
 				CCMenuItemImage.item(Global._getImg("options/check_1"),Global._getImg("options/check_1"))
 				
 				);
 		// Sub-item order matters: index 0 is the check_2 image (off) and index 1 is check_1 (on),
 		// matching the handlers' selectedIndex() > 0 test.
 		if(GameUtils.m_bBGM)
 			item1.setSelectedIndex(1);
 		else
 			item1.setSelectedIndex(0);
 		
        // The toggle sits 40 units right of centre, at 280 for a 480-wide design, which puts it
        // beside its row in the option panel.
        item1.setPosition(CGPoint.ccp(width/2 + 40, 164));
        
 		CCMenuItemToggle item2 = CCMenuItemToggle.item(
				this, "menuEffect", 
 				CCMenuItemImage.item(Global._getImg("options/check_2"),Global._getImg("options/check_2")),
 				CCMenuItemImage.item(Global._getImg("options/check_1"),Global._getImg("options/check_1"))
 				
 				);
 		if(GameUtils.m_bEffect)
 			item2.setSelectedIndex(1);
 		else
 			item2.setSelectedIndex(0);
 		
 		item2.setPosition(CGPoint.ccp(width/2 + 40, 138));
 		
 		CCMenuItemImage btnResetGame = CCMenuItemImage.item(
 				Global._getImg("options/resetgame-0"), Global._getImg("options/resetgame-1"), this,"onResetGame");
 		btnResetGame.setPosition(CGPoint.ccp(width/2, 98));
 		
 		CCMenuItemImage btnBack = CCMenuItemImage.item(
 				Global._getImg("back_0"), Global._getImg("back_1"), this, "menuBack");
 		btnBack.setPosition(CGPoint.ccp(width - 60, 50));
 		
 		// The menu is placed at the origin so each item's position is read directly in layer
 		// coordinates.
 		CCMenu menu = CCMenu.menu(item1, item2, btnResetGame, btnBack);
 		menu.setPosition(0, 0);
 		addChild(menu);
 	}
    
    /**
     * Called by name through the toggle's selector; it reads the index the toggle now shows, so
     * index 1 enables music.
     */
    public void menuBGM(Object sender) {
    	
    	GameUtils.playSoundEffect(0);
    	CCMenuItemToggle item = (CCMenuItemToggle) sender;
    	
    	if(item.selectedIndex() > 0)
    	{
    		GameUtils.m_bBGM = true;
    		// Enabling starts background track 0 with looping on. Disabling stops playback at
    		// once.
    		GameUtils.playBackground(0,true);
    	}
    	else
    	{
    		GameUtils.m_bBGM = false;
    		GameUtils.stopBackground();
    	}
    	// Every toggle change ends with saveSetting, so the choice is stored straight away and not
    	// only on leaving the screen.
    	GameUtils.saveSetting();
    }

    public void menuEffect(Object sender) {
    	
    	GameUtils.playSoundEffect(0);
    	CCMenuItemToggle item = (CCMenuItemToggle) sender;
    	
    	if(item.selectedIndex() > 0)
    		GameUtils.m_bEffect = true;
    	else
    		GameUtils.m_bEffect = false;
    	GameUtils.saveSetting();
    }
    
    /**
     * Adds the confirmation dialog on top of this layer rather than switching scenes, so choosing
     * NO can return here by removing the dialog.
     */
    public void onResetGame(Object sender) {
    	
    	GameUtils.playSoundEffect(0);
    	
    	ResetAlertLayer layerReset = new ResetAlertLayer();
    	addChild(layerReset);
    }
    
    /**
     * Fades back to the title scene over 0.7 seconds.
     */
    public void menuBack(Object sender) {
    	
    	GameUtils.playSoundEffect(0);
    	CCScene scene = TitleLayer.scene();
        CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.7f, scene));
    }
}
