/*
 * Builds the title screen: it starts background track 0, centres the logo and creates a six-item
 * menu. The first four items slide in and settle with a shake, while the help and video buttons
 * sit at fixed spots. Each callback is found by method name. Most play the click sound and then
 * either switch scene with a 0.7-second fade or open the leaderboard; video posts a message to the
 * host activity instead. Game progress lives in static GameUtils fields, which onNewgame reads
 * and, when no level has been reached, resets.
 */
package kmi.Game.MainMenu;

import kmi.Game.BosnianPyramids.BosnianPyramids;
import kmi.Game.GunSelect.GunSelectLayer;
import kmi.Game.Option.OptionLayer;
import kmi.Game.Utils.GameUtils;
import kmi.Game.Utils.Global;

import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;

public class TitleLayer extends CCLayer {

    /**
     * Index order matches initMenu: load, new, options, high score, help, video.
     */
    CCMenuItemImage []m_menuItem;
    
    /**
     * Fixed layer positions for the help item (index 4) and video item (index 5), which do not
     * animate.
     */
    private static final float TITLE_HELP_LEFT = 440;
    private static final float TITLE_HELP_TOP = 24;
    private static final float TITLE_VIDEO_LEFT = 390;
    private static final float TITLE_VIDEO_TOP = 18;

	
    TitleLayer(){
    	
        GameUtils.playBackground( 0, true );
        initImages();        
    }

	public static CCScene scene() {
		CCScene scene = CCScene.node() ;
		TitleLayer titleScene = new TitleLayer() ;
		Global.setLayerScale(titleScene) ;
		
		scene.addChild(titleScene);
		
		return scene;
	}
    
    
    void initImages() {
    	float screenWidth  = Global.DEFAULT_W;
    	float screenHeight = Global.DEFAULT_H;
        
        CCSprite sprite = CCSprite.sprite( Global._getImg("logo/logo") );
              
        sprite.setPosition(CGPoint.ccp(screenWidth/2,screenHeight/2));
               
        addChild(sprite);
        
        // Allocated before initMenu fills it; initMenu writes and reads all six slots.
        m_menuItem = new CCMenuItemImage[6];
        initMenu();
    }


    void initMenu() {
 
    	float screenWidth  = Global.DEFAULT_W;
    	
    	m_menuItem[0] =  CCMenuItemImage.item( Global._getImg("logo/loadgame_0"), Global._getImg("logo/loadgame_1"), this, "onLoadgame" );
    	m_menuItem[1] =  CCMenuItemImage.item( Global._getImg("logo/newgame_0"), Global._getImg("logo/newgame_1"), this, "onNewgame" );
    	m_menuItem[2] =  CCMenuItemImage.item( Global._getImg("logo/option_0"), Global._getImg("logo/option_1"), this, "onOptions" );
    	m_menuItem[3] =  CCMenuItemImage.item( Global._getImg("logo/highscore_0"), Global._getImg("logo/highscore_1"), this, "onHighScore" );
    	m_menuItem[4] =  CCMenuItemImage.item( Global._getImg("logo/help_0"), Global._getImg("logo/help_1"), this, "onHelp" );
    	
    	// The same image is passed for the normal and selected states, so this button shows no
    	// press feedback.
    	m_menuItem[5] = CCMenuItemImage.item( Global._getImg("logo/watchvideo"),Global._getImg("logo/watchvideo"),this, "onWatchVideo");
    	
        // Rows start at y 165 and step down 36 per item: 165, 129, 93, 57. Each item waits 0.2
        // seconds longer than the one before, from 0.2 to 0.8.
        float fTopY = 165;
        int delayTime = 1;
        
        // slide the first four items in from the right, one after another, then shake them around their x position
        for( int i = 0; i < 4; ++i ){
        	
        	float fMenuX;
        	
        	// Items 0 and 2 settle around x 322 and items 1 and 3 around 352, giving a staggered
        	// column.
        	if(i==0 || i ==2)
        		fMenuX=322;
        	else
        		fMenuX=352;
            // Starts 100 units past the right edge, so the item enters from off screen.
            m_menuItem[i].setPosition(CGPoint.ccp(screenWidth+100, fTopY));
           
            // The slide goes to x 100, left of the final column, and the shake moves then carry it
            // right. The sequence ends on fMenuX-5, so item 0 comes to rest at x 317.
            CCMoveTo moveToAction1 = CCMoveTo.action(0.5f,  CGPoint.ccp(100, fTopY));
                        
            // The y read here is fTopY, set just above, so the shake moves change only x. Offsets
            // shrink from 20 to 10 to 5 while durations shrink from 0.05 to 0.025 to 0.01 seconds,
            // so the wobble damps out.
            CCMoveTo moveToAction2 = CCMoveTo.action( 0.05f, CGPoint.ccp(fMenuX-20, m_menuItem[i].getPosition().y) );
            CCMoveTo moveToAction3 = CCMoveTo.action( 0.05f, CGPoint.ccp(fMenuX+20, m_menuItem[i].getPosition().y) );
            
            CCMoveTo moveToAction4 = CCMoveTo.action( 0.025f, CGPoint.ccp(fMenuX-10, m_menuItem[i].getPosition().y) );
            CCMoveTo moveToAction5 = CCMoveTo.action( 0.025f, CGPoint.ccp(fMenuX+10, m_menuItem[i].getPosition().y) );
            
            CCMoveTo moveToAction6 = CCMoveTo.action( 0.01f, CGPoint.ccp(fMenuX-5, m_menuItem[i].getPosition().y) );
            CCMoveTo moveToAction7 = CCMoveTo.action( 0.01f, CGPoint.ccp(fMenuX+5, m_menuItem[i].getPosition().y) );
            
            // A spawn lasts as long as its longest part; both parts run 0.5 seconds, so the delay
            // adds no time.
            CCSpawn action =  CCSpawn.actions(moveToAction1,
            			         CCSequence.actions(CCDelayTime.action(0.5f)));
        
            m_menuItem[i].runAction(CCSequence.actions(CCDelayTime.action(0.2f*delayTime), action,moveToAction2,moveToAction3,moveToAction3,moveToAction2,
            																							moveToAction4,moveToAction5,moveToAction5,moveToAction4,
            																							moveToAction6,moveToAction7,moveToAction7,moveToAction6));            
            fTopY -= 36;
            delayTime++;
        
        }
        
        m_menuItem[4].setPosition(TITLE_HELP_LEFT, TITLE_HELP_TOP);
        
        m_menuItem[5].setPosition(TITLE_VIDEO_LEFT, TITLE_VIDEO_TOP);
        
        // All six items share one menu at the layer origin, so their positions stay in layer
        // coordinates.
        CCMenu menu =CCMenu.menu(m_menuItem[0], m_menuItem[1], m_menuItem[2], m_menuItem[3], m_menuItem[4],m_menuItem[5]);        
        addChild( menu);
        menu.setPosition(0,0);
    }
     
    /**
     * Continues from the progress already held in GameUtils without resetting anything.
     */
    public void onLoadgame(Object sender){
    	GameUtils.playSoundEffect( 0 );
        CCDirector.sharedDirector().replaceScene( CCFadeTransition.transition( 0.7f, GunSelectLayer.scene() ) );
    }
    
    public void onNewgame(Object sender){
    	GameUtils.playSoundEffect( 0 );
        // A level of 0 or below means there is no progress to lose, so the state is reset and
        // saved at once; a negative level is set back to 0.
        if( GameUtils.g_nCurLevel <= 0 ){
        	GameUtils.g_nCurLevel = 0;
        	GameUtils.g_nGameScore = 0;
        	GameUtils.g_nLife = GameUtils.INIT_PLAYER_LIFE;
        	GameUtils.g_nEnegy = GameUtils.ALL_ENEGY;
        	for( int i = 0; i < 5; ++i )
        		GameUtils.g_bSelectedGun[i] = false;
        	
        	GameUtils.saveSetting();
        	CCDirector.sharedDirector().replaceScene( CCFadeTransition.transition( 0.7f, GunSelectLayer.scene() ) );
        }
        else{
        	// a saved game exists: ask before overwriting it
        	QuestionLayer ql = new QuestionLayer();
        	// Added as a child of this layer, so it draws over the menu, and its No button removes
        	// only the dialog.
        	addChild(ql);
        }
    }
    
    public void onOptions(Object sender){
    	GameUtils.playSoundEffect( 0 );
        CCDirector.sharedDirector().replaceScene( CCFadeTransition.transition( 0.7f, OptionLayer.scene() ) );
    }
    
    public void onHelp(Object sender){
    	GameUtils.playSoundEffect( 0 );
        CCDirector.sharedDirector().replaceScene( CCFadeTransition.transition( 0.7f, HelpLayer.scene() ) );
    }

    /**
     * Changes no scene; only the sound and the leaderboard call run.
     */
    public void onHighScore(Object sender){
    	GameUtils.playSoundEffect( 0 );
        GameUtils.showLeaderboard();
    }
   
    /**
     * Unlike the other handlers, it plays no click sound.
     */
    public void onWatchVideo(Object sender)
    {
    	// This cast throws ClassCastException unless g_Context is a BosnianPyramids instance. What
    	// SHOW_VIDEO_DIALOG does is decided by the handler in Help.
    	BosnianPyramids app = (BosnianPyramids)GameUtils.g_Context;
        app.Help.sendEmptyMessage(BosnianPyramids.SHOW_VIDEO_DIALOG);
    }
}
