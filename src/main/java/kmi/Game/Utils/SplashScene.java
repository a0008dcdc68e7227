/*
 * Shows a splash image and, after five seconds, fades to the title scene. The constructor
 * schedules showMainMenu, which removes its own schedule before switching scenes.
 */
package kmi.Game.Utils;

import kmi.Game.MainMenu.TitleLayer;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;

public class SplashScene extends CCLayer {

	
	public static CCScene scene() {
		CCScene scene = CCScene.node();
		
		SplashScene layer = new SplashScene();
		Global.setLayerScale(layer);
		scene.addChild(layer);

		return scene;
	}
	
	SplashScene() {
		float width = Global.DEFAULT_W;
		float height = Global.DEFAULT_H;		
		
		CCSprite bkgnd = CCSprite.sprite(Global._getImg("splash"));
		bkgnd.setPosition(width/2, height/2);
		addChild(bkgnd);
		
		// Schedules showMainMenu by method name with a 5-second interval.
		schedule("showMainMenu", 5);	
	}
	
	public void showMainMenu(float dt) {
		// Unscheduling first makes the callback act only once; otherwise it would fire again every
		// 5 seconds.
		unschedule("showMainMenu");
		CCScene scene = TitleLayer.scene();
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.5f, scene));
	}
	
}
