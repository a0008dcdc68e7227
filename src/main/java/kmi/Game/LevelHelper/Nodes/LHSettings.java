/*
 * A lazily made singleton holds the points-per-meter ratio, the level-to-screen scale and the
 * image folder that the loader and path nodes read.
 */
package kmi.Game.LevelHelper.Nodes;

import org.cocos2d.types.CGPoint;

/**
 * Settings shared by the level loader and its nodes.
 */
public class LHSettings {
	/**
	 * Made on the first call and never reset, so field changes last for the process.
	 */
	static LHSettings instance = null;

	// points per Box2D meter
	public float lhPtmRatio = 32;
	// level coordinates to screen points
	public CGPoint convertRatio = CGPoint.ccp(1, 1);
	public float customAlpha = 1;

	public static LHSettings sharedInstance()
	{
		if (instance == null)
			instance = new LHSettings();
		return instance;
	}

	// the asset path of a level image, e.g. "hero.png" -> "Images/480/hero.png"
	public String imagePath(String image)
	{
		return "Images/480/" + image;
	}
}
