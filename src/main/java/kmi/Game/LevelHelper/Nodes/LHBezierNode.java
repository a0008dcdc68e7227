/*
 * Builds a cocos2d node from a level-editor dictionary that describes a shape made of cubic Bézier
 * curves. It turns that shape into tile polygons, sampled outline segments and a path of points,
 * can add a Box2D body, and draws itself with OpenGL ES 1. The constructor reads flags, tag, z
 * order, image, colours and line width, then fills trianglesHolder and linesHolder, then
 * pathPoints, and builds the body last, because the body needs both of those lists. Every point is
 * scaled by LHSettings convertRatio and flipped against winSize.height, so winSize must be set
 * before these steps. addSpriteOnPath hands pathPoints to LHPathNode children, and dealloc removes
 * those children.
 */
package kmi.Game.LevelHelper.Nodes;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

import kmi.Game.Utils.GameUtils;
import kmi.Game.Utils.Global;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class LHBezierNode extends CCNode
{
	/**
	 * Sampled curve points in screen coordinates, in curve order; they become the edge fixtures
	 * and the route given to path nodes.
	 */
	ArrayList<CGPoint> pathPoints = null;
	/**
	 * Flat list of segment endpoints; entries are always added in pairs, and each pair is one line
	 * for draw.
	 */
	ArrayList<CGPoint> linesHolder = null;
	/**
	 * One vertex list per tile polygon from "TileVertices"; each is drawn as a triangle fan and
	 * becomes one polygon fixture.
	 */
	ArrayList<ArrayList<CGPoint>> trianglesHolder = null;
	CCTexture2D texture = null;
	/**
	 * Read as RGBA: origin.x, origin.y, size.width and size.height are red, green, blue and alpha
	 * in draw.
	 */
	CGRect color = CGRect.zero();
	CGRect lineColor = CGRect.zero();
	float lineWidth = 1.0f;
	CGSize winSize = CGSize.zero();
	/**
	 * Stays zero when there is no image or it fails to load; draw divides by it to get texture
	 * coordinates.
	 */
	CGSize imageSize = CGSize.zero();
	
	public Body body = null;
	public String uniqueName = null;
	public ArrayList<LHPathNode> pathNodes = null;
	public boolean isClosed = false;
	public boolean isTile = false;
	public boolean isVisible = false;
	public boolean isLine = false;
	/**
	 * When set, the shape gets no physics body.
	 */
	boolean isPath = false;
	
	public LHBezierNode(HashMap<String,Object> bezierDict, CCLayer ccLayer, World world)
	{
		isClosed = GameUtils.booleanValue(bezierDict, "IsClosed");
		isTile	 = GameUtils.booleanValue(bezierDict, "IsTile");
		isVisible= GameUtils.booleanValue(bezierDict, "IsDrawable");
		isLine   = GameUtils.booleanValue(bezierDict, "IsSimpleLine");
		isPath   = GameUtils.booleanValue(bezierDict, "IsPath");

		uniqueName = String.format("%s", bezierDict.get("UniqueName"));
		pathNodes = new ArrayList<LHPathNode>();
		
		this.setTag(GameUtils.intValue(bezierDict, "Tag"));		
		this.setVertexZ(GameUtils.intValue(bezierDict, "ZOrder"));
		
		// "Image" must be present; an empty string means no texture, and imageSize then stays
		// zero.
		String strImg = (String)bezierDict.get("Image");
		imageSize = CGSize.zero();
		
		if(!strImg.equals(""))
		{
			String strPath = LHSettings.sharedInstance().imagePath(strImg);
			texture = CCTextureCache.sharedTextureCache().addImage(strPath);
			if(texture != null)
				imageSize = texture.getContentSize();
		}
		
		// Set before the init calls below, because they flip y against this height.
		winSize = CGSize.make(Global.DEFAULT_W, Global.DEFAULT_H);
		
		this.color = Global.CGRectFromString((String)bezierDict.get("Color"));
		
		this.lineColor = Global.CGRectFromString((String)bezierDict.get("LineColor"));
		this.lineWidth = GameUtils.floatValue(bezierDict, "LineWidth");

		initTileVerticesFromDictionary(bezierDict);
		initPathPointsFromDictionary(bezierDict );
		createBodyFromDictionary(bezierDict , world);
	}
	
	/**
	 * Removes each path node from its parent, destroys the body in its world, and empties the
	 * point lists. The body field is only cleared when the body still reports a world.
	 */
	void dealloc()
	{
		if(pathNodes != null)
		{
			int nCount = pathNodes.size();

			for(int x = 0; x < nCount; ++x)
			{
				LHPathNode obj = pathNodes.get(x);
				obj.removeFromParentAndCleanup(true);
			}
			pathNodes.clear();
		}
	
		if(body != null)
		{
			World _world = body.getWorld();
			if(_world != null)
			{
				_world.destroyBody(body);
				body = null;
			}
		}

		if(pathPoints != null)
			pathPoints.clear();
		
		if(linesHolder != null)
			linesHolder.clear();
		
		if(trianglesHolder != null)
			trianglesHolder.clear();
	}

	/**
	 * Evaluates the cubic Bézier (1-t)³P0 + 3t(1-t)²P1 + 3t²(1-t)P2 + t³P3. At t = 0 it returns
	 * startPt and at t = 1 it returns endPt. At t = 0.5 the weights are 0.125, 0.375, 0.375 and
	 * 0.125. t is not clamped.
	 */
	public static CGPoint pointOnCurve(CGPoint startPt, CGPoint startCtrlPt, CGPoint endCtrlPt, CGPoint endPt, float t)
	{
		// return point on bezier curve
		CGPoint vPoint = CGPoint.zero();
		// calculate point on bezier curve.
		float oneMinusT = 1.0f - t;
		float oneMinusTCubed = oneMinusT * oneMinusT * oneMinusT;
		float tCubed = t * t * t;
		 
		vPoint.x = oneMinusTCubed * startPt.x + 3.0f * t * oneMinusT * oneMinusT * startCtrlPt.x
		+ 3.0f * t * t * oneMinusT * endCtrlPt.x
		+ tCubed * endPt.x;
		vPoint.y = oneMinusTCubed * startPt.y + 3.0f * t * oneMinusT * oneMinusT * startCtrlPt.y
		+ 3.0f * t * t * oneMinusT * endCtrlPt.y
		+ tCubed * endPt.y;
		
		return vPoint;
	}
		
	void initTileVerticesFromDictionary(HashMap<String,Object> bezierDict)
	{
		CGPoint pt1 = CGPoint.zero();

		CGPoint convert = LHSettings.sharedInstance().convertRatio;

		trianglesHolder = new ArrayList<ArrayList<CGPoint>>();
		ArrayList<ArrayList<String>> fixtures = (ArrayList<ArrayList<String>>)bezierDict.get("TileVertices");
		int nCount = fixtures.size();
		
		ArrayList<CGPoint> triangle = new ArrayList<CGPoint>();

		for(int x = 0; x < nCount; ++x)
		{
			ArrayList<String> fix = fixtures.get(x);
			int nPoints = fix.size();
			for(int y = 0; y < nPoints; ++y)  
			{
				pt1 = Global.CGPointFromString(fix.get(y));
				
				pt1.x *= convert.x;
				// Scales y, then flips it, so editor y grows downward while screen y grows upward.
				// For example, with height 320 and scaled y 20, the result is 300.
				pt1.y = winSize.height	- (pt1.y * convert.y);

				triangle.add(pt1);
			}
			
			trianglesHolder.add(triangle);
			// A fresh list for each polygon, so no two entries of trianglesHolder share a list.
			triangle = new ArrayList<CGPoint>();
		}

		linesHolder = new ArrayList<CGPoint>();
		
		final int MAX_STEPS = 25;
		
		// When the shape is not drawable, linesHolder stays empty but not null, so draw runs its
		// line pass with nothing to draw.
		if(isVisible)
		{
			ArrayList<HashMap<String,Object>> curvesInShape = 
					(ArrayList<HashMap<String,Object>>)bezierDict.get("Curves");

			nCount = curvesInShape.size();
			for(int x = 0; x < nCount; ++x)
			{
				HashMap<String,Object> curvDict = curvesInShape.get(x);
				int nPoints = curvDict.size();
				
				for(int y = 0; y < nPoints; ++y)  
				{
					CGPoint endCtrlPt = Global.CGPointFromString((String)curvDict.get("EndControlPoint"));
					CGPoint startCtrlPt = Global.CGPointFromString((String)curvDict.get("StartControlPoint"));
					CGPoint endPt = Global.CGPointFromString((String)curvDict.get("EndPoint"));
					CGPoint startPt = Global.CGPointFromString((String)curvDict.get("StartPoint"));
					
					if(isLine==false)
					{
						float t = 0.0f;
						CGPoint vPoint = null;
						CGPoint prevPt = null;
						boolean firstPt = true;
						// Steps t by 1/25 = 0.04 from 0. The bound of one step past 1 lets the
						// sample near t = 1 be taken even though the repeated float additions
						// round.
						while(t <= (1.0f + (1.0f/MAX_STEPS)))
						{
							vPoint = pointOnCurve(startPt, startCtrlPt, 
									endCtrlPt, endPt, t);			

				        	// The first sample only seeds prevPt; each later sample forms a
				        	// segment with the one before it.
				        	if(firstPt == false)
							{
				        		pt1 = CGPoint.make(prevPt.x * convert.x, winSize.height-(prevPt.y * convert.y));
								CGPoint pt2 = CGPoint.make(vPoint.x * convert.x, winSize.height-(vPoint.y * convert.y));

								linesHolder.add(pt1);
								linesHolder.add(pt2);
							}
													
							prevPt = vPoint;
							firstPt = false;
							t += (1.0f/MAX_STEPS);		
						}					
					}
					else
					{
						// A simple line ignores both control points and draws a straight segment
						// from start to end.
						pt1 = CGPoint.make(startPt.x*convert.x, winSize.height-(startPt.y*convert.y));
						CGPoint pt2 = CGPoint.make(endPt.x*convert.x, winSize.height-(endPt.y*convert.y));

						linesHolder.add(pt1);
						linesHolder.add(pt2);
					}
				
				}
			}			
		}		
	}
	
	void initPathPointsFromDictionary(HashMap<String,Object> bezierDict )
	{
		final int MAX_STEPS = 25;
		pathPoints = new ArrayList<CGPoint>();
		
		CGPoint conv = LHSettings.sharedInstance().convertRatio;
		
		ArrayList<HashMap<String,Object>> curvesInShape = 
			(ArrayList<HashMap<String,Object>>)bezierDict.get("Curves");
		
		int k = 0;
		int nCount = curvesInShape.size();
		for(int i = 0; i < nCount; ++i)
		{
			HashMap<String,Object> curvDict = curvesInShape.get(i);
			CGPoint endCtrlPt = Global.CGPointFromString((String)curvDict.get("EndControlPoint"));
			CGPoint startCtrlPt = Global.CGPointFromString((String)curvDict.get("StartControlPoint"));
			CGPoint endPt = Global.CGPointFromString((String)curvDict.get("EndPoint"));
			CGPoint startPt = Global.CGPointFromString((String)curvDict.get("StartPoint"));
			
			if(isLine==false)
			{
				float t = 0.0f;
				// Samples each curve at t = 0, 0.04, 0.08 and onward, the same way the outline
				// sampler does.
				while(t <= (1.0f + (1.0f/MAX_STEPS)))
				{
					CGPoint vPoint = pointOnCurve(startPt, startCtrlPt, endCtrlPt, endPt, t);
					pathPoints.add(CGPoint.make(vPoint.x*conv.x,winSize.height	- (vPoint.y*conv.y)));
					t += (1.0f/MAX_STEPS);
				}
				
				// Drops the last sample taken for this curve, the one at the largest t.
				pathPoints.remove(pathPoints.size()-1);
			}
			else
			{
				pathPoints.add(CGPoint.make(startPt.x * conv.x, winSize.height - (startPt.y * conv.y)));
				// For simple lines only start points are added, plus the end point of the last
				// curve. So 3 curves give 4 points. k always equals i here.
				if(k == nCount-1)
					pathPoints.add(CGPoint.make(endPt.x * conv.x, winSize.height - (endPt.y * conv.y)));
				
				k++;
			}
		}
	}
	
	void createBodyFromDictionary(HashMap<String,Object> bezierDict, World world)
	{
		// At least two path points are needed to make an edge.
		if(isPath || pathPoints.size() < 2)
			return;
								
		BodyDef bodyDef = new BodyDef();
		
		bodyDef.type = getBodyTypeFromDictionary(bezierDict, "PhysicType");
		
		// The body sits at the origin with no rotation because the vertices already hold absolute
		// positions.
		bodyDef.position.set(0, 0);
		bodyDef.angle = 0;			
		body = world.createBody(bodyDef);
		// Lets code that holds the body get back to this node.
		body.setUserData(this);
		
		float ptm = LHSettings.sharedInstance().lhPtmRatio;
		int nCount = trianglesHolder.size();
		Vector2[] verts;
		
		for(int i = 0; i < nCount; ++i)
		{
			ArrayList<CGPoint> fix = trianglesHolder.get(i);
			int nPoints = fix.size();
			verts = new Vector2[nPoints];

			for(int k = 0; k < nPoints; ++k)
			{
				CGPoint pt = fix.get(k);
				
				verts[k] = new Vector2();
				// Converts pixels to physics units. For example, with ptm 32, x = 64 becomes 2.
				verts[k].x = pt.x / ptm;
				verts[k].y = pt.y / ptm;				
			}
						
			PolygonShape shape = new PolygonShape();
			// Each tile polygon has to be a shape Box2D accepts: convex and within its polygon
			// vertex limit.
			shape.set(verts);
	
			FixtureDef fixture = new FixtureDef();
			fixture.density = GameUtils.floatValue(bezierDict, "Density");
			fixture.friction = GameUtils.floatValue(bezierDict, "Friction");
			fixture.restitution = GameUtils.floatValue(bezierDict, "Restitution");
			fixture.filter.categoryBits = (short)GameUtils.intValue(bezierDict, "Category");
			fixture.filter.maskBits = (short)GameUtils.intValue(bezierDict, "Mask");
			fixture.filter.groupIndex = (short)GameUtils.intValue(bezierDict, "Group");
			fixture.isSensor = GameUtils.booleanValue(bezierDict, "IsSenzor");
			fixture.shape = shape;
	
			body.createFixture(fixture);
		}
				
	
		//now create path fixture
		boolean firstPoint = true;
		CGPoint prevPoint = CGPoint.zero();
		// Every edge has exactly two vertices.
		int size = 2;
		nCount = pathPoints.size();
		
		for(int i = 0; i < nCount; ++i)
		{
			CGPoint pt = pathPoints.get(i);
			{
				if(firstPoint == false)
				{
					verts = new Vector2[size];
					for(int k = 0; k < size; ++k)
						verts[k] = new Vector2();
					
					verts[0].x = prevPoint.x / ptm;
					verts[0].y = prevPoint.y / ptm;
					verts[1].x = pt.x / ptm;
					verts[1].y = pt.y / ptm;
					
					// Each pair of consecutive path points is one edge of the shape's outline.
					EdgeShape shape = new EdgeShape();
					shape.set(verts[0], verts[1]);
					
					FixtureDef fixture = new FixtureDef();
					fixture.density = GameUtils.floatValue(bezierDict, "Density");
					fixture.friction = GameUtils.floatValue(bezierDict, "Friction");
					fixture.restitution = GameUtils.floatValue(bezierDict, "Restitution");
					fixture.filter.categoryBits = (short)GameUtils.intValue(bezierDict, "Category");
					fixture.filter.maskBits = (short)GameUtils.intValue(bezierDict, "Mask");
					fixture.filter.groupIndex = (short)GameUtils.intValue(bezierDict, "Group");
					fixture.isSensor = GameUtils.booleanValue(bezierDict, "IsSenzor");
					fixture.shape = shape;
			
					body.createFixture(fixture);
				}
				
				firstPoint = false;
			}		
			
			// Updated after the first point too, so the second point makes the first edge. n path
			// points give n - 1 edges.
			prevPoint = pt;
		}		
	}
	
	/**
	 * Draws nothing when the global customAlpha is zero; otherwise that alpha scales the alpha of
	 * both the fill colour and the line colour.
	 */
	@Override
	public void draw(GL10 gl)
	{
		if(LHSettings.sharedInstance().customAlpha == 0.0f)
			return;
		
		gl.glColor4f (color.origin.x, color.origin.y, color.size.width, color.size.height*LHSettings.sharedInstance().customAlpha);
		
		gl.glPushMatrix();		
		// With the colour array off, the single glColor4f applies to every vertex; it is turned
		// back on before returning.
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
	
		gl.glEnable(GL10.GL_TEXTURE_2D);
		
		if(texture != null)
			gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.name());

		// Repeat wrapping lets texture coordinates above 1 tile the image.
		gl.glTexParameterx( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT );
	    gl.glTexParameterx( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT );
	    
	    if(trianglesHolder != null)
	    {
		    int nCount = trianglesHolder.size();

		    for(int i = 0; i < nCount; ++i)
		    {
		    	ArrayList<CGPoint> fix = trianglesHolder.get(i);
		    	int nPoints = fix.size()*2;
		    	float[] fVerts = new float[nPoints];
		    	// The tile texture repeats every image size, so a vertex's texture coordinate is its
		    	// position in image sizes.
		    	float[] fTexCoords = new float[nPoints];
		    	CGPoint pt1;
		    	
		    	for(int k = 0; k < nPoints; k+=2)
		    	{
		    		pt1 = fix.get(k/2);
		    		fVerts[k] = pt1.x;
		    		fVerts[k + 1] = pt1.y;
		    		// For example, with an image 64 wide, x = 160 gives 2.5, halfway through the
		    		// third repeat.
		    		fTexCoords[k] = pt1.x / imageSize.width;
		    		fTexCoords[k + 1] = pt1.y / imageSize.height;
		    	}
		    	
		    	if(texture != null)
		    		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, glBuffer(fTexCoords));
		    	gl.glVertexPointer(2, GL10.GL_FLOAT, 0, glBuffer(fVerts));
		    	// A fan shares vertex 0, so a polygon of n points gives n - 2 triangles. This only
		    	// fills the polygon correctly when it is convex.
		    	gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, (nPoints/2));
		    }
	    }
	    
	    if(linesHolder != null) 
		{
	    	// The line width is set back to 1 after the pass, not to the value it had before.
	    	float oldLineWidth = 1.0f;
			gl.glLineWidth(this.lineWidth);
			
			// Texturing is off so the lines use the plain lineColor.
			gl.glDisable(GL10.GL_TEXTURE_2D);
			
			gl.glColor4f (lineColor.origin.x, lineColor.origin.y, lineColor.size.width, lineColor.size.height*LHSettings.sharedInstance().customAlpha);

			int nCount = linesHolder.size();

			// Reads the endpoints two at a time. This relies on the even count that both builders
			// keep.
			for(int i = 0; i < nCount; i+=2)
			{
				CGPoint pt1 = linesHolder.get(i);		
				CGPoint pt2 = linesHolder.get(i + 1);
				
				float[] line = new float[4];
				line[0] = pt1.x;
				line[1] = pt1.y;
				line[2] = pt2.x;
				line[3] = pt2.y;
										
			    gl.glVertexPointer(2, GL10.GL_FLOAT, 0, glBuffer(line));
		    	gl.glDrawArrays(GL10.GL_LINES, 0, 2);
			}			
			
			gl.glLineWidth(oldLineWidth);
			gl.glEnable(GL10.GL_TEXTURE_2D);
		}	
	    
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);	
		gl.glPopMatrix();
	}

	// GL reads vertex arrays from direct buffers in native order, from their position.
	static FloatBuffer glBuffer(float[] values)
	{
		// Allocates 4 bytes per float.
		FloatBuffer buf = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		// put moves the position to the end, so it is reset to 0 for GL.
		buf.put(values).position(0);
		return buf;
	}

	/**
	 * Makes an LHPathNode over this node's pathPoints and copies the sprite's body, the speed and
	 * the path flags onto it. It adds the path node beside this node under the same parent, so
	 * this node must already have a parent. The node is tracked in pathNodes so that dealloc can
	 * remove it.
	 */
	public LHPathNode addSpriteOnPath(LHSprite spr, float pathSpeed, boolean startAtEndPoint, boolean isCyclic, boolean restartOtherEnd, int axis)
	{
		LHPathNode node  = new LHPathNode(pathPoints);
		
		node.setSprite(spr);
		node.body = spr.body;
		
		node.setSpeed(pathSpeed);
		node.setStartAtEndPoint(startAtEndPoint);
		node.restartOtherEnd = restartOtherEnd;
		node.isCyclic = isCyclic;
		node.axisOrientation = axis;
		node.isLine = isLine;
		node.uniqueName = uniqueName;
		
		pathNodes.add(node);
		
		this.getParent().addChild(node);
		
		return node;
	}
	
	/**
	 * Maps 1 to kinematic and 2 to dynamic. 0 or any other value gives a static body.
	 */
	public BodyDef.BodyType getBodyTypeFromDictionary(HashMap<String,Object> dic, String key)
	{
		BodyDef.BodyType bodyType = BodyDef.BodyType.StaticBody; //if nothing is set		
		
		switch (GameUtils.intValue(dic, key))
		{
			case 0:
			default:
				bodyType = BodyDef.BodyType.StaticBody;	
				break;
			case 1:
				bodyType = BodyDef.BodyType.KinematicBody;	
				break;
			case 2:
				bodyType = BodyDef.BodyType.DynamicBody;
				break;
		}	
		
		return bodyType;
	}
}
