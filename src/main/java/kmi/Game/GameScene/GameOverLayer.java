/*
 * Builds the game-over overlay: a full-screen mask, a centred panel and two image buttons, then
 * calls GameUtils.playBackground(3, false). Each button handler plays sound effect 0 and puts the
 * shared round state in GameUtils back to its starting values. It then switches window: 1 from the
 * main-menu button and 2 from the restart button.
 */
package kmi.Game.GameScene;

import kmi.Game.Utils.GameUtils;
import kmi.Game.Utils.Global;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class GameOverLayer extends CCLayer {
	
	GameOverLayer() {
		
		float ScreenWidth = Global.DEFAULT_W;
		float ScreenHeight = Global.DEFAULT_H;
		
		CCSprite sprMask = CCSprite.sprite(Global._getImg("mask"));
		addChild(sprMask);
		sprMask.setPosition(CGPoint.ccp(ScreenWidth / 2, ScreenHeight / 2));
				
		/// create background
		CCSprite sprBG = CCSprite.sprite(Global._getImg("game/gameover/gameover"));
		addChild(sprBG);
		sprBG.setPosition(CGPoint.ccp(ScreenWidth / 2, ScreenHeight / 2));
						
		/// create button
		CCMenuItemImage menuMainmenu = CCMenuItemImage.item(Global._getImg("game/pause layer/mainmenu"), Global._getImg("game/pause layer/mainmenu_0"), this, "onMainmenu");
		// Both buttons sit on one row at y 110, 50 points either side of the centre. With a width
		// of 480 they would land at x 190 and x 290.
		menuMainmenu.setPosition(CGPoint.ccp(ScreenWidth / 2 - 50, 110.0f));
	
		CCMenuItemImage menuRestart = CCMenuItemImage.item(Global._getImg("game/gamesuccess/restart_0"), Global._getImg("game/gamesuccess/restart_1"), this, "onRestart");
		menuRestart.setPosition(CGPoint.ccp(ScreenWidth / 2 + 50, 110.0f));

		GameUtils.playBackground(3, false);
		
		CCMenu menu = CCMenu.menu(menuMainmenu, menuRestart);
		addChild(menu);
		// Moving the menu to the origin makes the item positions set above count from the layer's
		// bottom-left corner rather than from the menu's own position.
		menu.setPosition(0, 0);
	}

	/**
	 * The menu item calls this through the selector string "onMainmenu", so renaming the method
	 * breaks the button.
	 */
	public void onMainmenu(Object sender) {
		
		GameUtils.playSoundEffect(0);
		
		GameUtils.g_bGameOver = false;
		GameUtils.g_bSubLife = false;
		GameUtils.g_bArrivedDoor = false;
		GameUtils.g_nLife = GameUtils.INIT_PLAYER_LIFE;
		GameUtils.g_nHeroWeaponType = GameUtils.HERO_WEAPON1;
		GameUtils.g_nEnegy = GameUtils.ALL_ENEGY;
		
 		GameUtils.changeWindow(1);
	}
	
	public void onRestart(Object sender) {
		
		GameUtils.playSoundEffect(0);
		
		GameUtils.g_bGameOver = false;
		GameUtils.g_bSubLife = false;
		GameUtils.g_bArrivedDoor = false;
		GameUtils.g_nLife = GameUtils.INIT_PLAYER_LIFE;
		GameUtils.g_nEnegy = GameUtils.ALL_ENEGY;
		GameUtils.g_nHeroWeaponType = GameUtils.HERO_WEAPON1;
		
 		GameUtils.changeWindow(2);
	}
}
