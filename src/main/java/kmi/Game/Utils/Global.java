/*
 * Static helpers that map a fixed 480x320 design space onto the real window and build asset paths.
 * WIN_W, WIN_H, _scaleX and _scaleY are shared state set outside these methods; the scales start
 * at 1, and all four must be set before layout or touch conversion gives correct results.
 * setLayerScale sizes a layer to the design size, centres it and scales it. getStandardPos undoes
 * that mapping for touch points.
 */
package kmi.Game.Utils;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.utils.GeometryUtil;

public class Global {

	private static final String _fntDirPath = "font";
	private static final String _imgDirPath = "Images";
	
	public static final float DEFAULT_H = 320;
	public static final float DEFAULT_W = 480;
	public static final float DEFAULT_H2 = 480;
	public static final float DEFAULT_W2 = 800;
	
	public static float WIN_W;
	public static float WIN_H;
	
	/**
	 * Per-axis factor from design units to window pixels; it stays 1 until assigned.
	 */
	public static float _scaleX = 1 ;
	public static float _scaleY = 1;
	
	public static float _getX(float x_param)
	{
		return x_param * _scaleX;
	}
	
	public static float _getY(float y_param)
	{
		return y_param * _scaleY;
	}
	
	public static String _getPList(String pListName)
	{
		// Builds paths under the 480 image folder, e.g. _getPList("x") gives "Images/480/x.plist"
		// and _getImg("game_bg") gives "Images/480/game_bg.png".
		return String.format("%s/480/%s.plist",_imgDirPath, pListName);
	}
	
	public static String _getImg(String imageName)
	{
		return String.format("%s/480/%s.png",_imgDirPath, imageName);
	}
	
	public static void setPosition(CCNode node, float x, float y)
	{
		// Shifts the point so the design centre lands on the window centre. With WIN_W 800 and x
		// 0, x becomes 0 - 240 + 400 = 160.
		x = x - Global.DEFAULT_W / 2 + WIN_W / 2;
		y = y - Global.DEFAULT_H / 2 + WIN_H / 2;
		
		node.setPosition(x,y);
	}
	
	public static String _getFont(String fntName)
	{
		return String.format("%s/%s", _fntDirPath, fntName);
	}
	
	public static Activity app;
	
	public static void setLayerScale(CCLayer layer)
	{
		// Content size stays in design units; enlargement to the window comes only from the scale
		// set afterwards.
		layer.setContentSize(CGSize.make(DEFAULT_W, DEFAULT_H));
	
		setPosition(layer, 0, 0);
		setScale(layer);
	}

	public static void setLayerScale(CCLayer layer, float x, float y)
	{		
		layer.setContentSize(CGSize.make(DEFAULT_W, DEFAULT_H));
		setPosition(layer, x, y);
		setScale(layer);
	}

	public static void setScale(CCNode node)
	{
		node.setScaleX(_scaleX);
		node.setScaleY(_scaleY);
	}
	public static void setScale(CCNode node, float f)
	{
		node.setScaleX(_scaleX*f);
		node.setScaleY(_scaleY*f);
	}

	public static void setScale(CCNode node, float f, boolean bSmall)
	{
		float fScaleF;
		
		// bSmall picks the smaller axis factor, otherwise the larger one, giving a uniform scale.
		// For factors 1.5 and 1.25 with bSmall, the node is scaled by 1.25 times f.
		if(bSmall)
			fScaleF = (_scaleX < _scaleY) ? _scaleX:_scaleY;
		else
			fScaleF = (_scaleX > _scaleY) ? _scaleX:_scaleY;
		node.setScale(fScaleF * f);
	}
	
	public static void setScale(CCNode node, boolean bSmall) {
		float f;
		
		if (bSmall)
			f = (_scaleX < _scaleY) ? _scaleX:_scaleY;
		else
			f = (_scaleX > _scaleY) ? _scaleX:_scaleY;
		node.setScale(f);
	}
	
	public static Context context = null;

	public static Context getContext() {
		return context;
	}

	public static CGPoint getStandardPos(CGPoint pos)
	{
		CGPoint pt = CGPoint.zero();
		
		// Inverse of setPosition plus setScale. With WIN_W 800 and _scaleX 5/3, window x 400 gives
		// (400 - 400) / (5/3) + 240 = 240.
		pt.x = ((pos.x - WIN_W / 2) / _scaleX) + Global.DEFAULT_W / 2;
		pt.y = ((pos.y - WIN_H / 2) / _scaleY) + Global.DEFAULT_H / 2;
		
		return pt;
	}
	
	public static CGPoint processTouchEventWithOne(MotionEvent event, CCLayer target)
	{
		// convertToGL turns Android's top-left view coordinates into cocos2d's bottom-left GL
		// coordinates before the design-space mapping.
		CGPoint pos = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		
		return getStandardPos(pos);
	}

	/**
	 * Reads the same getX()/getY() values as the one-touch variant, so it returns the primary
	 * pointer's position.
	 */
	public static CGPoint processTouchEventWithTwo(MotionEvent event, CCLayer target)
	{
		CGPoint pos = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		return getStandardPos(pos);
	}
	
	public static CGPoint CGPointFromString(String strPoint)
	{
		return GeometryUtil.CGPointFromString(strPoint);
	}
	
	public static CGRect CGRectFromString(String strRect)
	{
		return GeometryUtil.CGRectFromString(strRect);
	}


}
