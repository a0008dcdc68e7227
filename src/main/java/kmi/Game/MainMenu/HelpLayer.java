/*
 * Shows a paged help screen: a fixed background panel with a page image, an "n of 3" label, back
 * and next arrows, and an OK button that returns to the title scene. The constructor builds
 * everything once. After that only changePage alters state: it swaps the page sprite's texture and
 * label text and enables or disables the arrows according to m_nCurPage. Page images follow the
 * pattern help/help_pageN for N from 1 to MAX_HELP_PAGES, looked up through Global._getImg.
 */
package kmi.Game.MainMenu;

import kmi.Game.Utils.Global;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class HelpLayer extends CCLayer{
	
    CCSprite    m_sprPage;
    CCMenuItemImage   m_btnBack, m_btnNext;
    CCLabel m_lblPage;
    /**
     * 1-based index of the page on screen; changePage keeps it between 1 and MAX_HELP_PAGES.
     */
    int     m_nCurPage = 1;
    
    static final int MAX_HELP_PAGES=3;
	/**
	 * Wraps a new layer in its own scene, scaling the layer with Global.setLayerScale before
	 * adding it.
	 */
	public static CCScene scene() {
		CCScene scene = CCScene.node() ;
		HelpLayer layer = new HelpLayer() ;

		Global.setLayerScale(layer) ;
		
		scene.addChild(layer);
		return scene;
	}

    HelpLayer(){
        float screenWidth  = Global.DEFAULT_W;
        float screenHeight = Global.DEFAULT_H;
    	
    	// Bounds of the help panel in layer coordinates, filled in from the panel sprite and used
    	// to place the title and the bottom row of controls.
    	CGRect rcPage = CGRect.zero();
    	
        CCSprite sprPaneBack = CCSprite.sprite( Global._getImg("game_bg") );
        addChild(sprPaneBack);
        sprPaneBack.setPosition( CGPoint.ccp(screenWidth/2, screenHeight/2) );
        
    	CCSprite sprBack = CCSprite.sprite( Global._getImg("help/help_bg") );
    	addChild(sprBack, 1);
    	sprBack.setPosition(CGPoint.ccp(screenWidth/2, screenHeight/2));
    	// Content size times scale gives the panel's drawn size; the sprite is centred, so
    	// subtracting half of each from its position gives the lower-left origin.
    	rcPage.size.width = sprBack.getContentSize().width*sprBack.getScaleX();
    	rcPage.size.height = sprBack.getContentSize().height*sprBack.getScaleY();
    	rcPage.origin.x = sprBack.getPosition().x - rcPage.size.width/2;
    	rcPage.origin.y = sprBack.getPosition().y - rcPage.size.height/2;
    	 
    	CCSprite sprTitle = CCSprite.sprite( Global._getImg("help/help_title") );
    	addChild(sprTitle, 2);
    	sprTitle.setPosition(screenWidth/2, CGRect.maxY(rcPage) - 25);
    	
    	m_sprPage = CCSprite.sprite( Global._getImg("help/help_page"+1) );
    	addChild(m_sprPage, 2);
    	m_sprPage.setPosition(screenWidth/2, screenHeight/2);
  
    	// The bottom row is split into fifths of the panel width: back at 1/5, the label at 2/5
    	// and next at 3/5 from the left edge, OK at 1/5 in from the right edge, all 30 units above
    	// the panel bottom.
    	float nStep = rcPage.size.width/5;
      	
    	CCMenuItemImage btnOk = CCMenuItemImage.item( Global._getImg("game/congratulations/btnok_d"), Global._getImg("game/congratulations/btnok_f"), this, "onOk" );
    	btnOk.setPosition(CGRect.maxX(rcPage)-nStep, CGRect.minY(rcPage)+30);
    	m_btnBack = CCMenuItemImage.item( Global._getImg("back_0"), Global._getImg("back_1"), this, "onBackPage");
    	m_btnBack.setPosition(CGRect.minX(rcPage)+nStep, CGRect.minY(rcPage)+30);
      	m_btnNext = CCMenuItemImage.item( Global._getImg("back_0"), Global._getImg("back_1"), this, "onNextPage");
    	m_btnNext.setPosition(CGRect.minX(rcPage)+3*nStep, CGRect.minY(rcPage)+30);
    	// the "next" button reuses the back arrow, mirrored horizontally
    	m_btnNext.setScaleX(-1f*m_btnNext.getScaleX());
    	
    	m_lblPage = CCLabel.makeLabel( String.format( "%d of %d", m_nCurPage, MAX_HELP_PAGES ), "MarkerFelt-Thin", 20 );
    	m_lblPage.setPosition(CGRect.minX(rcPage)+2*nStep, CGRect.minY(rcPage)+30);
    	addChild(m_lblPage, 2);
    	CCMenu menu = CCMenu.menu( m_btnBack, m_btnNext, btnOk );
    	addChild( menu, 2);
    	// Items were positioned in layer coordinates, so the menu sits at the origin to leave
    	// those positions unchanged.
    	menu.setPosition( 0,0 );
    	    	
    }
    
    public void onBackPage(Object sender){
    	changePage(-1);
    }
    
    public void onNextPage(Object sender){
    	changePage(1);
    }
    
    /**
     * Moves by nAdd pages and clamps to the valid range, disabling the arrow that points past
     * either end. For example, from page 3 with nAdd 1, nPage is 4, so the page stays 3 and next
     * is disabled; from page 2 with nAdd -1, nPage is 1, so back is disabled.
     */
    void changePage(int nAdd){
    	int nPage = m_nCurPage+nAdd;
    	if ( nPage <= 1 ){
    		m_nCurPage = 1;
    		m_btnBack.setIsEnabled( false );
    		m_btnNext.setIsEnabled(true);
    	}
    	else if ( nPage >= MAX_HELP_PAGES ){
    		m_nCurPage = MAX_HELP_PAGES;
    		m_btnBack.setIsEnabled(true);
    		m_btnNext.setIsEnabled( false );
    	}
    	else{
    		m_nCurPage = nPage;
    		m_btnBack.setIsEnabled( true );
    		m_btnNext.setIsEnabled( true );
    	}
    	m_lblPage.setString( String.format( "%d of %d", m_nCurPage, MAX_HELP_PAGES ) );
    	// The texture comes from the shared cache, so going back to a page reuses the image
    	// already loaded.
    	CCTexture2D tex = CCTextureCache.sharedTextureCache().addImage( Global._getImg(String.format( "help/help_page%d", m_nCurPage) ) );
    	m_sprPage.setTexture( tex );
    }
    
    /**
     * Fades over 0.7 seconds to a fresh title scene, which restarts its background music and menu
     * animation.
     */
    public void onOk(Object sender){
    	CCDirector.sharedDirector().replaceScene( CCFadeTransition.transition( 0.7f, TitleLayer.scene() ) );
    }
}
