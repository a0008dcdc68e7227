/*
 * Builds the level-cleared overlay and handles its three buttons. The constructor reads
 * GameUtils.g_nCurLevel to pick an optional caption and logo, lays out share, next and restart
 * items, and calls playBackground(2, false). onNext saves settings, advances the level, and then
 * either returns to the title scene or opens window 2. onRestart resets life, weapon and the round
 * flags before opening window 2 for the same level.
 */
package kmi.Game.GameScene;

import kmi.Game.BosnianPyramids.BosnianPyramids;
import kmi.Game.MainMenu.TitleLayer;
import kmi.Game.Utils.GameUtils;
import kmi.Game.Utils.Global;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;

public class GameSuccessLayer extends CCLayer {
	
	public GameSuccessLayer() {
		
		float ScreenWidth = Global.DEFAULT_W;
		float ScreenHeight = Global.DEFAULT_H;
		
		CCSprite sprMask = CCSprite.sprite(Global._getImg("mask"));
		addChild(sprMask);
		sprMask.setPosition(CGPoint.ccp(ScreenWidth / 2, ScreenHeight / 2));
				
		/// create background
		CCSprite sprBG = CCSprite.sprite(Global._getImg("game/gamesuccess/success"));
		addChild(sprBG);
		sprBG.setPosition(CGPoint.ccp(ScreenWidth / 2, ScreenHeight / 2));
		
		// Only levels 2, 5 and 8 get a caption. For any other level strTxt stays empty and the
		// check below skips the sprite, so level 4, for example, shows no caption.
		String strTxt = "";
		if (GameUtils.g_nCurLevel == 2) {
			strTxt = "game/gamesuccess/moon_txt";
		} else if (GameUtils.g_nCurLevel == 5) {
			strTxt = "game/gamesuccess/dragon_txt";
		} else if (GameUtils.g_nCurLevel == 8) {
			strTxt = "game/gamesuccess/sun_txt";
		}
		if (!strTxt.equals("")) {
			CCSprite sprTxt = CCSprite.sprite(Global._getImg(strTxt));
			addChild(sprTxt);
			sprTxt.setPosition(CGPoint.ccp(ScreenWidth / 2, 124.0f));
		}
		
		// The logo is drawn 100 points right of centre, and only after levels 2 and 5. After level
		// 8 only the caption appears.
		if (GameUtils.g_nCurLevel == 2 || GameUtils.g_nCurLevel == 5) {
			CCSprite sprLogo = CCSprite.sprite(Global._getImg("game/gamesuccess/bhlogo"));
			addChild(sprLogo);
			sprLogo.setPosition(CGPoint.ccp(ScreenWidth / 2 + 100, ScreenHeight / 2));
		}
		
		/// create facebook button
		CCMenuItemImage menuFacebook = CCMenuItemImage.item(Global._getImg("facebook_icon"), Global._getImg("facebook_icon"), this, "onFacebook");
		menuFacebook.setPosition(CGPoint.ccp(ScreenWidth / 2, 94));
	
		/// create next button
		CCMenuItemImage menuNext = CCMenuItemImage.item(Global._getImg("game/gamesuccess/next_0"), Global._getImg("game/gamesuccess/next_1"), this, "onNext");
		// All three items share y 94: next 70 points left of centre, share at the centre, and
		// restart 70 points right.
		menuNext.setPosition(CGPoint.ccp(ScreenWidth / 2 - 70, 94));
		
		
		CCMenuItemImage menuRestart = CCMenuItemImage.item(Global._getImg("game/gamesuccess/restart_0"), Global._getImg("game/gamesuccess/restart_1"), this, "onRestart");
		menuRestart.setPosition(CGPoint.ccp(ScreenWidth / 2 + 70, 94));
		
		/// create menu
		CCMenu menu = CCMenu.menu(menuFacebook, menuNext, menuRestart);
		addChild(menu);
		menu.setPosition(0, 0);
		
		GameUtils.playBackground(2, false);
	}
	
	/**
	 * g_Context must be a BosnianPyramids instance, or the cast throws ClassCastException. Its Help
	 * handler shares the score for SHOW_FACEBOOK_DLG.
	 */
	public void onFacebook(Object sender) {
		
		BosnianPyramids app = (BosnianPyramids)GameUtils.g_Context;
		app.Help.sendEmptyMessage(BosnianPyramids.SHOW_FACEBOOK_DLG);
	}
	
	public void onNext(Object sender) {
		
		GameUtils.playSoundEffect(0);
		
		GameUtils.g_bGameSuccess = false;
		GameUtils.g_bArrivedDoor = false;
		GameUtils.saveSetting();
		
		// Settings are saved before this increment, so saveSetting still sees the level just
		// finished rather than the next one.
		GameUtils.g_nCurLevel++;
		
		// Moving to level 3 without g_bPurchase_Dragon set does not start the level. Instead it
		// sends message 1 to the app's Help handler and fades back to the title scene over 0.7
		// seconds. Every other case opens window 2 with the new level.
		if (GameUtils.g_nCurLevel == 3 && !GameUtils.g_bPurchase_Dragon) {
			
			BosnianPyramids app = (BosnianPyramids)GameUtils.g_Context;
			app.Help.sendEmptyMessage(1);
			CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.7f, TitleLayer.scene()));
		} else {
			GameUtils.changeWindow(2);
		}
	}
	
	/**
	 * Replays the same level: g_nCurLevel is left as it is, and only life, weapon and the round
	 * flags are reset.
	 */
	public void onRestart(Object sender) {
		
		GameUtils.playSoundEffect(0);
		
		GameUtils.g_bGameSuccess = false;
		GameUtils.g_bSubLife = false;
		GameUtils.g_bArrivedDoor = false;
		GameUtils.g_nLife = GameUtils.INIT_PLAYER_LIFE;
		GameUtils.g_nHeroWeaponType = GameUtils.HERO_WEAPON1;
		GameUtils.changeWindow(2);
	}
}
