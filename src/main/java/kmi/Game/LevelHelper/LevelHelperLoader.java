/*
 * Reads a level from two plist assets into one dictionary, then builds it. addObjectsToWorld turns
 * Sheets into sprite sheets on the layer and Animations into nodes over those sheets' frames.
 * Sprites become sprites, each with an optional Box2D box, and Beziers become path nodes. The
 * loader keeps indexes of what it built, by name and in level order, which the lookup, removal,
 * animation and path methods read and update. addObjectsToWorld must run before removeSprite,
 * since it stores the world that removal destroys bodies in. Boundaries and gravity are separate
 * calls for the caller to make.
 */
package kmi.Game.LevelHelper;

import android.util.Xml;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import kmi.Game.LevelHelper.Nodes.LHAnimationNode;
import kmi.Game.LevelHelper.Nodes.LHBatch;
import kmi.Game.LevelHelper.Nodes.LHBezierNode;
import kmi.Game.LevelHelper.Nodes.LHPathNode;
import kmi.Game.LevelHelper.Nodes.LHSettings;
import kmi.Game.LevelHelper.Nodes.LHSprite;
import kmi.Game.Utils.GameUtils;
import kmi.Game.Utils.Global;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.xmlpull.v1.XmlPullParser;

/**
 * Loads a level: the plist assets levels/shared.plist (what every level uses) and
 * levels/<name>.plist, whose keys replace the shared ones. Keys: Sheets, Animations, Sprites,
 * Beziers (lists of dictionaries), Boundaries (a rect) and Gravity (a point). Positions are in
 * points of a 480x320 screen with y down from the top.
 */
public class LevelHelperLoader {
	/**
	 * Both stay null until addObjectsToWorld stores the layer and world it was given.
	 */
	public CCLayer cocosLayer = null;
	public World box2dWorld = null;

	/**
	 * The merged top-level plist dictionary, shared keys overlaid by the level's own.
	 */
	HashMap<String,Object> dict;
	// live sprites in level order
	ArrayList<LHSprite> sprites = new ArrayList<LHSprite>();
	/**
	 * Index for spriteWithUniqueName; with duplicate names the sprite loaded last wins, and
	 * removing either of them drops the entry.
	 */
	HashMap<String,LHSprite> spritesByName = new HashMap<String,LHSprite>();
	/**
	 * Keyed by each node's uniqueName; only removeBezierNode takes entries out.
	 */
	HashMap<String,LHBezierNode> beziers = new HashMap<String,LHBezierNode>();
	/**
	 * Never emptied, so one animation node can be started on any number of sprites.
	 */
	HashMap<String,LHAnimationNode> animations = new HashMap<String,LHAnimationNode>();
	/**
	 * Looked up by the animations loop through each animation's Sheet name.
	 */
	HashMap<String,LHBatch> batches = new HashMap<String,LHBatch>();

	/**
	 * Set by the register methods and handed over by value when an animation or path starts, so
	 * registering later leaves movements already running unchanged.
	 */
	Object pathNotifier = null, animNotifier = null;
	String pathMethod = null, animMethod = null;
	/**
	 * Passed to every later startAnimationWithUniqueName; no method sets it back to false.
	 */
	boolean notifOnLoop = false;

	public LevelHelperLoader(String levelName)
	{
		// The shared file loads first so the level file can override it.
		dict = load("shared");
		// putAll replaces whole values per key, so a level with its own Sprites list replaces the
		// shared list instead of adding to it; keys the level lacks keep their shared value.
		dict.putAll(load(levelName));
	}

	static HashMap<String,Object> load(String name)
	{
		// Any failure, such as a missing asset, bad XML or a root that is not a dict, is rethrown
		// unchecked, so a bad level fails in the constructor.
		try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open("levels/" + name + ".plist")) {
			XmlPullParser p = Xml.newPullParser();
			p.setInput(in, null);
			// nextTag passes over whitespace between tags, so two calls land on the root dict's
			// start tag, which read needs.
			p.nextTag();	// <plist>
			p.nextTag();	// its <dict>
			return (HashMap<String,Object>)read(p);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// reads the plist value whose start tag the parser is on, up to its end tag
	static Object read(XmlPullParser p) throws Exception
	{
		// Each call starts on a value's start tag and returns with the parser on that value's end
		// tag, so the caller's next nextTag reaches the following sibling.
		String t = p.getName();
		if (t.equals("dict") || t.equals("array")) {
			HashMap<String,Object> d = new HashMap<String,Object>();
			ArrayList<Object> a = new ArrayList<Object>();
			String key = null;
			// The loop ends when nextTag meets the container's own end tag; in a dict each key tag
			// sets key for the value after it, and an empty dict or array gives an empty map or
			// list.
			while (p.nextTag() == XmlPullParser.START_TAG) {
				if (p.getName().equals("key"))
					key = p.nextText();
				else if (t.equals("dict"))
					d.put(key, read(p));
				else
					a.add(read(p));
			}
			return t.equals("dict") ? d : a;
		}
		// true and false are empty elements, so one nextTag moves onto their end tag.
		if (t.equals("true") || t.equals("false")) {
			p.nextTag();
			return t.equals("true");
		}
		String s = p.nextText();
		// integer and real become Integer and Float, which parse independently of the default
		// locale; every other tag, string included, stays as raw text.
		return t.equals("integer") ? Integer.valueOf(s) : t.equals("real") ? (Object)Float.valueOf(s) : s;
	}

	ArrayList<HashMap<String,Object>> list(String key)
	{
		// A missing key gives an empty list so the loops in addObjectsToWorld skip that kind; a
		// value that is not a list fails the cast here.
		Object o = dict.get(key);
		return o == null ? new ArrayList<HashMap<String,Object>>() : (ArrayList<HashMap<String,Object>>)o;
	}

	// a box fixture of half size hx, hy at (x, y) on the body, in meters
	static void addBox(Body body, float x, float y, float hx, float hy, boolean sensor)
	{
		PolygonShape shape = new PolygonShape();
		// Half sizes and a center relative to the body, so hx 1 and hy 0.5 make a 2 m by 1 m box.
		shape.setAsBox(hx, hy, new Vector2(x, y), 0);
		FixtureDef fix = new FixtureDef();
		fix.shape = shape;
		fix.isSensor = sensor;
		body.createFixture(fix);
		// Box2D copies the shape into the fixture, so the native shape can be freed at once.
		shape.dispose();
	}

	// level point (y down from the top) to a screen point
	static CGPoint levelPoint(String s)
	{
		CGPoint pt = Global.CGPointFromString(s);
		CGPoint c = LHSettings.sharedInstance().convertRatio;
		// Scales by convertRatio, then flips y; with ratio (1, 1) the level point (100, 50)
		// becomes (100, DEFAULT_H - 50).
		return CGPoint.ccp(pt.x * c.x, Global.DEFAULT_H - pt.y * c.y);
	}

	/**
	 * Runs in a fixed order: sheets first, because animations look up batches and frames by Sheet
	 * name, then sprites, then beziers. Sprite list order becomes the order in sprites and on the
	 * layer.
	 */
	public void addObjectsToWorld(World world, CCLayer layer)
	{
		box2dWorld = world;
		cocosLayer = layer;
		LHSettings set = LHSettings.sharedInstance();
		float ptm = set.lhPtmRatio;

		// sheets: UniqueName, Image, ZOrder, Frames (rects in the image)
		HashMap<String,ArrayList<CCSpriteFrame>> frames = new HashMap<String,ArrayList<CCSpriteFrame>>();
		for (HashMap<String,Object> d : list("Sheets")) {
			// Each sheet becomes a batch node at its ZOrder; its frames are cut from the batch
			// texture, one per rect string, with zero offset.
			LHBatch b = LHBatch.batchWithUniqueName((String)d.get("UniqueName"));
			b.batchNode = CCSpriteSheet.spriteSheet(set.imagePath((String)d.get("Image")));
			b.z = GameUtils.intValue(d, "ZOrder");
			layer.addChild(b.batchNode, b.z);
			batches.put(b.uniqueName, b);
			ArrayList<CCSpriteFrame> f = new ArrayList<CCSpriteFrame>();
			for (Object r : (ArrayList<Object>)d.get("Frames"))
				f.add(CCSpriteFrame.frame(b.batchNode.getTexture(), Global.CGRectFromString((String)r), CGPoint.zero()));
			frames.put(b.uniqueName, f);
		}
		// animations: UniqueName, Sheet (its frames are played), Speed (0.2 s a frame),
		// Repetitions (1), Loop
		for (HashMap<String,Object> d : list("Animations")) {
			LHAnimationNode a = LHAnimationNode.animationNodeWithUniqueName((String)d.get("UniqueName"));
			// Sheet must name an entry of Sheets, or batches.get returns null and this throws
			// NullPointerException.
			a.batchNode = batches.get(d.get("Sheet")).batchNode;
			a.setFrames(frames.get(d.get("Sheet")));
			// Speed and Repetitions are set only when present, so the node keeps its own values
			// otherwise; a missing Loop reads as false.
			if (d.containsKey("Speed"))
				a.speed = GameUtils.floatValue(d, "Speed");
			if (d.containsKey("Repetitions"))
				a.repetitions = GameUtils.intValue(d, "Repetitions");
			a.loop = GameUtils.booleanValue(d, "Loop");
			animations.put(a.uniqueName, a);
		}
		// sprites: UniqueName, Tag, Image, Position, Hidden, PhysicType (0 static, 1 kinematic,
		// 2 dynamic, 3 no body), IsSenzor; the body is one box the size of the image
		for (HashMap<String,Object> d : list("Sprites")) {
			// A missing Tag or Hidden reads as 0 or false through GameUtils.
			LHSprite spr = new LHSprite(set.imagePath((String)d.get("Image")));
			spr.uniqueName = (String)d.get("UniqueName");
			spr.setTag(GameUtils.intValue(d, "Tag"));
			CGPoint pos = levelPoint((String)d.get("Position"));
			spr.setPosition(pos);
			spr.setVisible(!GameUtils.booleanValue(d, "Hidden"));
			layer.addChild(spr);
			// Values 0 to 2 index BodyType in declaration order; a missing PhysicType reads as 0,
			// a static body, 3 or more makes no body and a negative value throws.
			int type = GameUtils.intValue(d, "PhysicType");
			if (type < 3) {
				BodyDef bd = new BodyDef();
				bd.type = BodyDef.BodyType.values()[type];
				// Points to meters, e.g. a sprite at (240, 160) with ptm 32 starts at (7.5, 5).
				bd.position.set(pos.x / ptm, pos.y / ptm);
				bd.fixedRotation = true;
				// bodies moved by setTransform must stay awake to meet others
				bd.allowSleep = false;
				spr.body = world.createBody(bd);
				// User data points back to the sprite, so it can be reached from its body.
				spr.body.setUserData(spr);
				CGSize size = spr.getContentSize();
				// A 64 by 32 image with ptm 32 gives half sizes 1 and 0.5 m.
				addBox(spr.body, 0, 0, size.width / 2 / ptm, size.height / 2 / ptm, GameUtils.booleanValue(d, "IsSenzor"));
			}
			sprites.add(spr);
			spritesByName.put(spr.uniqueName, spr);
		}
		// beziers, read by LHBezierNode
		for (HashMap<String,Object> d : list("Beziers")) {
			LHBezierNode node = new LHBezierNode(d, layer, world);
			layer.addChild(node);
			beziers.put(node.uniqueName, node);
		}
	}

	public boolean hasPhysicBoundaries()
	{
		// Only checks the key; createPhysicBoundaries parses it.
		return dict.containsKey("Boundaries");
	}

	// a static body of four 1 m thick walls around the Boundaries rect
	public void createPhysicBoundaries(World world)
	{
		float ptm = LHSettings.sharedInstance().lhPtmRatio;
		CGRect r = Global.CGRectFromString((String)dict.get("Boundaries"));
		CGPoint c = LHSettings.sharedInstance().convertRatio;
		// Half sizes and center in meters, flipping y because origin is the rect's top left in
		// level terms; e.g. origin (0, 0), size 480 by 320, ratio (1, 1) and ptm 32 give hw 7.5,
		// hh 5, x 7.5 and y DEFAULT_H / 32 - 5.
		float hw = r.size.width * c.x / 2 / ptm, hh = r.size.height * c.y / 2 / ptm;
		float x = r.origin.x * c.x / ptm + hw, y = (Global.DEFAULT_H - r.origin.y * c.y) / ptm - hh;
		Body body = world.createBody(new BodyDef());
		// Each wall's center is 0.5 m outside the rect, so its inner face lies on the edge, and
		// each wall is 1 m longer at both ends so the corners close.
		addBox(body, x - hw - 0.5f, y, 0.5f, hh + 1, false);
		addBox(body, x + hw + 0.5f, y, 0.5f, hh + 1, false);
		addBox(body, x, y - hh - 0.5f, hw + 1, 0.5f, false);
		addBox(body, x, y + hh + 0.5f, hw + 1, 0.5f, false);
	}

	public boolean isGravityZero()
	{
		Object g = dict.get("Gravity");
		// A missing Gravity key counts as zero gravity.
		if (g == null)
			return true;
		CGPoint pt = Global.CGPointFromString((String)g);
		return pt.x == 0 && pt.y == 0;
	}

	// Gravity is in m/s^2, y up
	public void createGravity(World world)
	{
		// Expects the Gravity key to exist; the point is used as is, with no ratio or y flip,
		// unlike positions.
		CGPoint pt = Global.CGPointFromString((String)dict.get("Gravity"));
		world.setGravity(new Vector2(pt.x, pt.y));
	}

	public static CGPoint metersToPoints(Vector2 v)
	{
		// No y flip: (2, 0.5) m at ptm 32 gives (64, 16).
		float ptm = LHSettings.sharedInstance().lhPtmRatio;
		return CGPoint.ccp(v.x * ptm, v.y * ptm);
	}

	// the live sprites whose tag is now nTag
	public ArrayList<LHSprite> spritesWithTag(int nTag)
	{
		// A new list on each call, in level order; removed sprites no longer appear, and tags
		// changed after loading are matched by their current value.
		ArrayList<LHSprite> arr = new ArrayList<LHSprite>();
		for (LHSprite spr : sprites)
			if (spr.getTag() == nTag)
				arr.add(spr);
		return arr;
	}

	public LHSprite spriteWithUniqueName(String name)
	{
		// null for names never loaded or already removed.
		return spritesByName.get(name);
	}

	public LHBezierNode bezierNodeWithUniqueName(String name)
	{
		return beziers.get(name);
	}

	public void removeSprite(LHSprite spr)
	{
		// The body goes first and the field is cleared, so code that tests body for null skips it.
		// Cleanup also stops the sprite's actions as it leaves the layer and both indexes.
		if (spr.body != null)
			box2dWorld.destroyBody(spr.body);
		spr.body = null;
		spr.removeFromParentAndCleanup(true);
		sprites.remove(spr);
		spritesByName.remove(spr.uniqueName);
	}

	public void registerNotifierOnAllAnimationEnds(Object target, String method)
	{
		animNotifier = target;
		animMethod = method;
	}

	public void enableNotifOnLoopForeverAnimations()
	{
		notifOnLoop = true;
	}

	public void startAnimationWithUniqueName(String name, LHSprite spr)
	{
		LHAnimationNode anim = animations.get(name);
		// An unknown name returns before stopping anything, so the current animation keeps
		// running.
		if (anim == null)
			return;
		stopAnimationOnSprite(spr);
		anim.runAnimationOnSprite(spr, animNotifier, animMethod, notifOnLoop);
	}

	public void stopAnimationOnSprite(LHSprite spr)
	{
		// Stops every action on the sprite, not only an animation.
		spr.stopAllActions();
		spr.setAnimation(null);
	}

	public void registerNotifierOnAllPathEndPoints(Object target, String method)
	{
		pathNotifier = target;
		pathMethod = method;
	}

	// time is for the whole path
	public void moveSprite(LHSprite spr, String pathName, float time, boolean startAtEndPoint, boolean isCyclic, boolean restartOtherEnd, int axisOrientation)
	{
		// pathName must be a loaded bezier, or get returns null and this throws; the notifier is
		// copied into the new node now.
		LHPathNode node = beziers.get(pathName).addSpriteOnPath(spr, time, startAtEndPoint, isCyclic, restartOtherEnd, axisOrientation);
		node.notifierTarget = pathNotifier;
		node.notifierMethod = pathMethod;
	}

	// stops the sprites moving on the path pathName
	public void stopMovingSpriteOnPath(String pathName)
	{
		LHBezierNode b = beziers.get(pathName);
		if (b == null)
			return;
		// Removing with cleanup unschedules each node's update, so its sprite stays where it is.
		for (LHPathNode node : b.pathNodes)
			node.removeFromParentAndCleanup(true);
		b.pathNodes.clear();
	}

	public void removeBezierNode(String name)
	{
		// Stops the path nodes first, while b.pathNodes still lists them.
		stopMovingSpriteOnPath(name);
		LHBezierNode b = beziers.remove(name);
		if (b != null)
			b.removeFromParentAndCleanup(true);
	}
}
