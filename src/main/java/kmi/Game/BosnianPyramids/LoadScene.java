/*
 * Shows a loading image for about 60 frames, then fades to the scene chosen by the new-window
 * code. scene wraps a fresh layer in a scaled scene, and draw counts frames so that the switch is
 * triggered once.
 */
package kmi.Game.BosnianPyramids;

import javax.microedition.khronos.opengles.GL10;

import kmi.Game.GameScene.GameLayer;
import kmi.Game.MainMenu.TitleLayer;
import kmi.Game.Utils.Global;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;

public class LoadScene extends CCLayer {
	int			m_tick;
	
	int			m_nCurWnd;
	int			m_nNewWnd;
	int			m_nParam;
	
	/**
	 * Return a Scene
	 * wndCur: param for current window
	 * wndNew: param for new window
	 */
	public static CCScene scene(int wndCur, int wndNew, int param) {
		CCScene		s = CCScene.node();
		LoadScene	l = new LoadScene(wndCur, wndNew, param);
		Global.setLayerScale(l);
		s.addChild(l);
		
		return s;
	}
	
	/**
	 * Constructor of LoadScene
	 */
	LoadScene(int wndCur, int wndNew, int param) {
		m_nCurWnd				= wndCur;
		m_nNewWnd				= wndNew;
		m_nParam				= param;
		m_tick					= 0;
		CCSprite sprBg = CCSprite.sprite(Global._getImg("loading"));
		sprBg.setPosition(CGPoint.ccp(Global.DEFAULT_W / 2 , Global.DEFAULT_H / 2));
		addChild(sprBg, -1);
	}

	/**
	 * Draw
	 */
	public void draw(GL10 gl) {
		// Counts every drawn frame; the switch fires only when the count equals 60, so it happens
		// once, about one second at the 60 fps interval.
		m_tick++;
		if(m_tick <= 1)
			return;

		if(m_tick == 60) 
			changeWindow();
	}
	
	/**
	 * Change a Window to another
	 */
	void changeWindow() {
		CCDirector	director = CCDirector.sharedDirector();
		CCScene		s = null;

		// Code 1 opens the title layer and code 2 the game layer; any other code yields no scene,
		// so the loading image stays on screen.
		switch(m_nNewWnd) {
		case 1:
			s = TitleLayer.scene();
			break;
		case 2:
			s = GameLayer.scene();
			break;
			
		default:
		}
		
		if(s != null) {
			// The fade lasts 1.5 seconds.
			CCFadeTransition ts = CCFadeTransition.transition(1.5f, s);
			director.replaceScene(ts);
		}
	}
}
