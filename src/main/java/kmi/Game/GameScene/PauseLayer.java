/*
 * Modal pause overlay: building it sets the shared pause flag, which stops the contact listener
 * from acting, and shows a mask, a panel and two buttons. Resume clears the flag and removes the
 * overlay. Main menu also resets life, sub-life and weapon before switching windows.
 */
package kmi.Game.GameScene;

import kmi.Game.Utils.GameUtils;
import kmi.Game.Utils.Global;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class PauseLayer extends CCLayer {

	PauseLayer() {
		float fWindowWidth = Global.DEFAULT_W;
		float fWindowHeight = Global.DEFAULT_H;
		
		GameUtils.g_bGamePause = true;
		
		CCSprite sprMask = CCSprite.sprite(Global._getImg("mask"));
		addChild(sprMask);
		sprMask.setPosition(CGPoint.ccp(fWindowWidth / 2, fWindowHeight / 2));

		CCSprite sprBg = CCSprite.sprite(Global._getImg("game/pause layer/pause_bg"));
		addChild(sprBg);
		sprBg.setPosition(CGPoint.ccp(fWindowWidth / 2, fWindowHeight / 2));

		CCMenuItemImage menuMainmenu = CCMenuItemImage.item(Global._getImg("game/pause layer/mainmenu"), Global._getImg("game/pause layer/mainmenu_0"), this, "onMainmenu");
		menuMainmenu.setPosition(CGPoint.ccp(fWindowWidth / 2 + 50 ,  170));

		CCMenuItemImage menuResume = CCMenuItemImage.item(Global._getImg("game/pause layer/resume"), Global._getImg("game/pause layer/resume_0"), this, "onResume");
		menuResume.setPosition(CGPoint.ccp(fWindowWidth / 2 + 50 ,  130));
		
		CCMenu menu = CCMenu.menu(menuMainmenu, menuResume);
		addChild(menu);
		// With the menu at the origin, item positions are in this layer's coordinates: both
		// buttons sit 50 right of centre, at heights 170 and 130.
		menu.setPosition(0, 0);
	}

	public void onMainmenu(Object sender) {
		GameUtils.playSoundEffect(0);

		GameUtils.g_bGamePause = false;
		GameUtils.g_bSubLife = false;
		GameUtils.g_nLife = GameUtils.INIT_PLAYER_LIFE;
		GameUtils.g_nHeroWeaponType = GameUtils.HERO_WEAPON1;

		GameUtils.changeWindow(1);

	}

	public void onResume(Object sender) {
		GameUtils.playSoundEffect(0);

		GameUtils.g_bGamePause = false;

		// Only the overlay is removed; the game scene beneath keeps its state.
		this.removeFromParentAndCleanup(true);
	}

}
