/*
 * Runs the gun shop screen: five guns sit in a top row, and the player drags one onto its own slot
 * in a lower row to buy it from the game score. Touch handlers share the dragged index and the
 * finger position, and draw() reads both each frame. The purchase is committed only when the touch
 * ends, and ownership is kept in the shared GameUtils flags. The back button returns to the title
 * screen; the start button saves the settings and moves on.
 */
package kmi.Game.GunSelect;

import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

import kmi.Game.BosnianPyramids.BosnianPyramids;
import kmi.Game.MainMenu.TitleLayer;
import kmi.Game.Utils.GameUtils;
import kmi.Game.Utils.Global;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

public class GunSelectLayer extends CCLayer {
	
	/**
	 * Disabled sprites exist only for indices 1 to 4; index 0 has no disabled image because its
	 * price is 0.
	 */
	CCSprite[]	m_sprGun = new CCSprite[5];
	CCSprite[]	m_sprGunDisable = new CCSprite[5];
	/**
	 * Shop-row hit boxes are 52 by 60 with their left edge at i*85+46; for example, i=2 starts at
	 * x=216 and is centred at x=242, y=208.
	 */
	CGRect[]	m_rectGun = new CGRect[5];
	/**
	 * Same columns as the shop row but at y=64, so each owned gun shows directly below its shop
	 * icon.
	 */
	CGRect[]	m_rectSelectedGun = new CGRect[5];
	int[]		nGunPrice = { 0, 100, 200, 300, 400 };
	/**
	 * Index of the gun being dragged; -1 means no drag is in progress, and draw() skips the
	 * floating sprite.
	 */
	int			m_nSelectedGunIndex;
	
	CCLabel		m_lblCoin;
	CCLabel		m_lblPrice;
	
	CGPoint		m_ptMovingGunPos;
			
	public GunSelectLayer()
	{
		CCSprite sprBg = CCSprite.sprite(Global._getImg("gunselect/gunselect_bg"));
		this.addChild( sprBg, -1 );
		sprBg.setPosition(CGPoint.ccp( 240, 160 ));
		
		for(int i=0; i<5; i++)
		{
			m_sprGun[i]	= CCSprite.sprite(Global._getImg(String.format("gunselect/gun%d", i + 1)));
			if(i>0)
				m_sprGunDisable[i]	= CCSprite.sprite(Global._getImg(String.format("gunselect/gun%d_d", i + 1)));
			m_rectGun[i]	= CGRect.make(i * 85 + 72 - 26,  178, 52,  60);
			m_rectSelectedGun[i]	= CGRect.make(i * 85 + 72 - 26,  64, 52,  60);
		}
		
		// The first gun is always marked owned, so the player has at least one weapon.
		GameUtils.g_bSelectedGun[0]	= true;
		setIsTouchEnabled( true );
		
		m_nSelectedGunIndex	= -1;
		
		// Button Next, Back
		CCMenuItemImage btnBack = CCMenuItemImage.item(Global._getImg("back_0"), Global._getImg("back_1"), this, "onBack");
		btnBack.setPosition(CGPoint.ccp(70, 30));
		CCMenuItemImage btnNext = CCMenuItemImage.item(Global._getImg("start_game"), Global._getImg("start_game_0"), this, "onNext");
		btnNext.setPosition(CGPoint.ccp(440, 30));
		CCMenu menu = CCMenu.menu(btnBack, btnNext);
		addChild( menu );
		menu.setPosition(0, 0);
		
		m_lblCoin	= CCLabel.makeLabel("0", "MarkerFelt-Thin", 18);
		ccColor3B clr	=  ccColor3B.ccc3(255,  255,  255);
		m_lblCoin.setColor(clr);
		m_lblCoin.setPosition(CGPoint.ccp(100, 280));
		m_lblCoin.setString(String.format("%d", GameUtils.g_nGameScore));
		addChild(m_lblCoin);
		
		m_lblPrice	= CCLabel.makeLabel("00", "MarkerFelt-Thin", 13);
		// The price label is never added as a child; draw() positions and visits it by hand once
		// per gun.
		clr.r	= 215;
		clr.g	= 246;
		clr.b	= 42;
		m_lblPrice.setColor(clr);
	}
	
	public static CCScene scene()
	{
		CCScene scene = CCScene.node();
		GunSelectLayer gunselectScene	= new GunSelectLayer();
		Global.setLayerScale(gunselectScene);
		scene.addChild(gunselectScene);
		return scene;
	}

	public void onBack( Object sender )
	{
		GameUtils.playSoundEffect(0);
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.7f, TitleLayer.scene()));
	}
	
	public void onNext( Object sender )
	{
		// Settings are saved before either branch, so purchases made on this screen persist even
		// when the level is refused.
		GameUtils.saveSetting();
		GameUtils.playSoundEffect(0);
		// At level 3 without the purchase flag, the app handler is sent message 1 and the player
		// goes back to the title screen instead of starting.
		if(GameUtils.g_nCurLevel == 3 && !GameUtils.g_bPurchase_Dragon)
		{
			BosnianPyramids app	= (BosnianPyramids)GameUtils.g_Context;
			app.Help.sendEmptyMessage(1);
			CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.7f, TitleLayer.scene()));
		}
		else
			GameUtils.changeWindow(2);
	}
		
	public boolean ccTouchesBegan( MotionEvent event )
	{
		CGPoint pt = Global.processTouchEventWithOne(event, this);
		// Picks the first gun whose shop box holds the touch and whose price the score covers;
		// touches on guns the player can't afford start no drag.
		for(int i=0; i<5; i++)
		{
			if(CGRect.containsPoint(m_rectGun[i], pt) ) {
				if(nGunPrice[i] <= GameUtils.g_nGameScore)
				{
					m_nSelectedGunIndex	= i;
					m_ptMovingGunPos	= Global.processTouchEventWithOne(event, this);
					break;
				}
			}
		}
		
        return true;
	}
	
	public boolean ccTouchesMoved( MotionEvent event )
	{
		// Updates the drag position even when no gun is selected; it is only drawn while the index
		// is set.
		m_ptMovingGunPos	= Global.processTouchEventWithOne(event, this);
		
        return true;
	}
	
	public boolean ccTouchesEnded( MotionEvent event )
	{
		CGPoint pt = Global.processTouchEventWithOne(event, this);
		for(int i=0; i<5; i++)
		{
			// The purchase happens only if the gun is dropped on its own slot, is not already
			// owned and is affordable. For example, score 250 and gun index 2 (price 200) leaves a
			// score of 50.
			if(CGRect.containsPoint(m_rectSelectedGun[i], pt) ) {
				if(m_nSelectedGunIndex==i){
					if(!GameUtils.g_bSelectedGun[i] && nGunPrice[i] <= GameUtils.g_nGameScore) {
						GameUtils.g_nGameScore-=nGunPrice[i];
						GameUtils.g_bSelectedGun[i] 	= true;
						m_lblCoin.setString(String.format("%d", GameUtils.g_nGameScore));
						break;
					}
				}
			}
		}
		
		// Reset on every touch end, whether or not anything was bought, so a drop elsewhere simply
		// cancels the drag.
		m_nSelectedGunIndex	= -1;
        return true;
	}
	
	@Override
	public void draw(GL10 gl) {
		
		// Draw All Guns In The Shop Row
		for(int i=0; i<5; i++)
		{
			// Draw Gun Itself.
			CCSprite spr	= null;
			// Shows the greyed image when the score can't cover the price; the null check covers
			// index 0, which has no greyed image.
			if(nGunPrice[i] > GameUtils.g_nGameScore)
				spr	= m_sprGunDisable[i];
			else
				spr	= m_sprGun[i];
			if(spr!=null) {
				// One sprite per gun is reused: it is moved and visited several times per frame
				// (shop row, drag, owned slot), and each visit renders it at its current position.
				spr.setPosition(CGPoint.ccp(m_rectGun[i].origin.x + m_rectGun[i].size.width / 2, m_rectGun[i].origin.y + m_rectGun[i].size.height / 2));
				spr.visit(gl);
			}
			
			if(m_lblPrice!=null) {
				// The label x (i*85+70) sits 2 points left of the icon centre (i*85+72), just
				// under the row at y=160.
				m_lblPrice.setPosition(CGPoint.ccp(i * 85 + 70, 160));
				m_lblPrice.setString(String.format("%d", nGunPrice[i]));
				m_lblPrice.visit(gl);
			}
		}
		
		// Draw The Gun Being Dragged.
		if(m_nSelectedGunIndex > -1 && nGunPrice[m_nSelectedGunIndex] <= GameUtils.g_nGameScore)
		{
			CCSprite spr	= m_sprGun[m_nSelectedGunIndex];
			if(spr!=null) {
				spr.setPosition(m_ptMovingGunPos);
				spr.visit(gl);
			}
		}
		
		// Draw All Selected Guns
		for(int i=0; i<5; i++)
		{
			if(GameUtils.g_bSelectedGun[i])
			{
				CCSprite spr	= m_sprGun[i];
				if(spr!=null){
					spr.setPosition(CGPoint.ccp(m_rectSelectedGun[i].origin.x + m_rectSelectedGun[i].size.width / 2, m_rectSelectedGun[i].origin.y + m_rectSelectedGun[i].size.height / 2));
					spr.visit(gl);
				}
			}
		}
	}
}
