/*
 * Sprite bound to a Box2D sensor body that flies in a straight line from a start point, either at
 * a given angle or toward a target. initBulletType sets up the sprite and the body together and
 * schedules onMoving, which on each tick steps the body by a fixed offset in physics units unless
 * the game is paused. The bullet tears down both its body and its sprite when tagged 22 or when it
 * leaves the screen plus a 40-point margin.
 */
package kmi.Game.GameScene.bulet;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import kmi.Game.LevelHelper.LevelHelperLoader;
import kmi.Game.LevelHelper.Nodes.LHSettings;
import kmi.Game.Utils.GameUtils;
import kmi.Game.Utils.Global;

import org.cocos2d.config.ccMacros;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class Bullet extends CCSprite {

	/**
	 * Distance in Box2D units added to the body position on each tick, not a velocity handed to
	 * the physics solver.
	 */
	private static final float BULLET_SPEED = 1.0f;
	private static final int OUT_OFFSETX = 40;
	private static final int OUT_OFFSETY = 40;

	LevelHelperLoader m_level = null;
	public int m_nForce = 0;
	public int m_nType = 0;
	public CGPoint m_ptPos = CGPoint.zero();
	
	boolean m_bGuid = false;
	String m_strTargetName = null;
	
	World m_world = null;
	Body m_body = null;
	Vector2 m_vecVel = null;

	/**
	 * Creates an unguided bullet by passing false for bGuid.
	 */
	void initBulletType(int nType, LevelHelperLoader level, CGPoint ptStartPos,
			CGPoint ptTargetPos, float fAngle, int nBulletImgType, int nForce,
			float fImgScale, int nBulletTag, CGPoint ptBulletSize) {

		initBulletType(nType, level, ptStartPos, ptTargetPos, fAngle,
				nBulletImgType, nForce, fImgScale, nBulletTag, ptBulletSize,
				false);
	}

	void initBulletType(int nType, LevelHelperLoader level, CGPoint ptStartPos,
			CGPoint ptTargetPos, float fAngle, int nBulletImgType, int nForce,
			float fImgScale, int nBulletTag, CGPoint ptBulletSize, boolean bGuid) {

		float ptm = LHSettings.sharedInstance().lhPtmRatio;
		m_level = level;
		m_world = level.box2dWorld;
		m_nForce = nForce;
		m_bGuid = bGuid;
		// An angle of UNDEFINED_VALUE means aim from ptStartPos at ptTargetPos.
		if (fAngle == GameUtils.UNDEFINED_VALUE)
			fAngle = getAngle(ptStartPos, ptTargetPos);

		// cocos2d rotation turns clockwise while the computed angle is counter-clockwise, hence
		// the negation.
		setRotation(-fAngle);

		// Sprite setting
		String strBulletName = "game/bullet";
		if (nType == GameUtils.HERO_WEAPON5)
			strBulletName = "game/bullet1";
		CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(
				Global._getImg(strBulletName));
		setTexture(texture);
		setTextureRect(CGRect.make(0, 0, texture.getContentSize().width,
				texture.getContentSize().height));
		setPosition(ptStartPos);
		setScale(getScale() * fImgScale);
		// Anchoring at the left middle makes the sprite extend forward from the start point along
		// its rotation.
		setAnchorPoint(0.0f, 0.5f);
		setTag(nBulletTag);

		// Body setting
		m_nType = nType;
		m_ptPos = ptTargetPos;

		BodyDef bd = new BodyDef();
		// Sprite points are divided by the points-to-meters ratio to give Box2D world coordinates.
		bd.position.set(getPosition().x / ptm, getPosition().y / ptm);
		bd.type = BodyDef.BodyType.DynamicBody;
		bd.angle = ccMacros.CC_DEGREES_TO_RADIANS(fAngle);
		m_body = m_world.createBody(bd);
		m_body.setUserData(this);

		// ptBulletSize holds half-extents, so a size of (3,3) gives a 6 by 6 point box centered on
		// the body.
		Vector2[] verts = new Vector2[] {
				new Vector2(-ptBulletSize.x / ptm, -ptBulletSize.y / ptm),
				new Vector2(ptBulletSize.x / ptm, -ptBulletSize.y / ptm),
				new Vector2(ptBulletSize.x / ptm, ptBulletSize.y / ptm),
				new Vector2(-ptBulletSize.x / ptm, ptBulletSize.y / ptm) };

		PolygonShape shape = new PolygonShape();
		shape.set(verts);

		FixtureDef fixture = new FixtureDef();
		fixture.shape = shape;
		// As a sensor, the fixture reports overlaps without producing any collision response.
		fixture.isSensor = true;
		m_body.createFixture(fixture);

		float fRadian = ccMacros.CC_DEGREES_TO_RADIANS(fAngle);
		// With an angle of 90, the step is (0, 1.0) per tick, straight up.
		m_vecVel = new Vector2(BULLET_SPEED * (float) Math.cos(fRadian),
				BULLET_SPEED * (float) Math.sin(fRadian));

		// Scheduling
		schedule("onMoving", 0.033333335f);
	}

	public void onMoving(float f) {
		if (!GameUtils.g_bGamePause) {
			// tag 22 marks a bullet to be removed
			if (getTag() == 22)
				destroy();
			else {
				float ptm = LHSettings.sharedInstance().lhPtmRatio;
				Vector2 vecPos = m_body.getPosition();
				
				// The body position is converted back to points for the bounds check; for example,
				// an x beyond DEFAULT_W + 40 destroys the bullet.
				if (vecPos.x * ptm > Global.DEFAULT_W + OUT_OFFSETX || vecPos.y * ptm > Global.DEFAULT_H + OUT_OFFSETY
						|| vecPos.x * ptm < -OUT_OFFSETX || vecPos.y * ptm < -OUT_OFFSETY)
					destroy();
				else {
					Vector2 vecTrans = new Vector2(vecPos.x + m_vecVel.x, vecPos.y + m_vecVel.y);
					// Moving through setTransform keeps the body angle unchanged and bypasses the
					// physics velocity.
					m_body.setTransform(vecTrans, m_body.getAngle());
				}
			}
		}
	}

	/**
	 * Returns degrees in [0, 360). For start (0,0), target (1,1): atan2 gives 45. For target (1,-1)
	 * it gives -45, returned as 315.
	 */
	float getAngle(CGPoint ptStartPos, CGPoint ptTargetPos) {

		CGPoint ptDiff = CGPoint.ccpSub(ptTargetPos, ptStartPos);
		float fAngle = (float) Math.atan2(ptDiff.y, ptDiff.x);
		fAngle = ccMacros.CC_RADIANS_TO_DEGREES(fAngle);

		if (fAngle < 0)
			fAngle = 360.0f + fAngle;

		return fAngle;
	}

	void destroy() {
		stopAllActions();
		unscheduleAllSelectors();
		// The Box2D body and the sprite are removed separately, since removing the sprite does not
		// free its body.
		m_world.destroyBody(m_body);
		removeFromParentAndCleanup(true);
	}

	void dealloc() {
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
	}
}
