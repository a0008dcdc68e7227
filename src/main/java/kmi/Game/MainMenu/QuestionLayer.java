/*
 * Builds a yes/no dialog that the title screen overlays when a new game is chosen while a saved
 * level exists. Yes resets progress to a new-game state, saves it and moves to gun selection. No
 * plays the click sound and removes the dialog from its parent, leaving the screen underneath as
 * it was.
 */
package kmi.Game.MainMenu;

import kmi.Game.GunSelect.GunSelectLayer;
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

public class QuestionLayer extends CCLayer{
	
	public static CCScene scene() {
		CCScene scene = CCScene.node() ;
		QuestionLayer layer = new QuestionLayer() ;

		Global.setLayerScale (layer);
		
		scene.addChild(layer);
		return scene;
	}

	QuestionLayer(){
        float screenWidth  = Global.DEFAULT_W;
        float screenHeight = Global.DEFAULT_H;
		CCSprite sprDialog = CCSprite.sprite( Global._getImg("question dialog/question_dialog") );
		addChild(sprDialog );
		sprDialog .setPosition(CGPoint.ccp(screenWidth/2,screenHeight/2));
		
		CCMenuItemImage btnYES = CCMenuItemImage.item( Global._getImg("question dialog/yes_0"), Global._getImg("question dialog/yes_1"), this, "onYES" );
		btnYES.setPosition( CGPoint.ccp(screenWidth/2-50, screenHeight/2-40) );
		CCMenuItemImage btnNO = CCMenuItemImage.item( Global._getImg("question dialog/no_0"), Global._getImg("question dialog/no_1"), this, "onNO" );
		btnNO.setPosition( CGPoint.ccp(screenWidth/2+70, screenHeight/2-40) );
		
        // The menu goes at z-order 1, above the dialog image, so the buttons draw on top; placing
        // it at the origin keeps the item coordinates in layer space.
        CCMenu menu =CCMenu.menu(btnYES, btnNO );
        addChild( menu, 1 );
        menu.setPosition(0,0);
	}
	
	/**
	 * Performs the same reset as TitleLayer.onNewgame, clearing the first five gun flags.
	 * saveSetting runs before the scene change, so the cleared progress is stored before gun
	 * selection starts.
	 */
	public void onYES(Object sender){
		
		GameUtils.playSoundEffect( 0 );
        GameUtils.g_nCurLevel = 0;
    	GameUtils.g_nGameScore = 0;
    	GameUtils.g_nLife = GameUtils.INIT_PLAYER_LIFE;
    	GameUtils.g_nEnegy = GameUtils.ALL_ENEGY;
    	for( int i = 0; i < 5; ++i )
    		GameUtils.g_bSelectedGun[i] = false;
    	
    	GameUtils.saveSetting();
    	CCDirector.sharedDirector().replaceScene( CCFadeTransition.transition( 0.7f, GunSelectLayer.scene() ) );
	}
	
	public void onNO(Object sender){
		GameUtils.playSoundEffect(0);
		removeFromParentAndCleanup(true);
	}
	
}
