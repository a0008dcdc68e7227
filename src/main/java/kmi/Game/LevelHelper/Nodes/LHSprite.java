/*
 * Extends the cocos2d sprite with fields the loader fills; body stays null for PhysicType 3 or
 * more, and stopAnimationOnSprite sets animation to null.
 */
package kmi.Game.LevelHelper.Nodes;

import com.badlogic.gdx.physics.box2d.Body;

import org.cocos2d.nodes.CCSprite;

/**
 * A level sprite: its Box2D body (null when it has none), its unique name and the animation it runs.
 */
public class LHSprite extends CCSprite {
	public Body body = null;
	public String uniqueName = null;
	LHAnimationNode animation = null;

	public LHSprite(String file)
	{
		super(file);
	}

	public void setAnimation(LHAnimationNode anim)
	{
		animation = anim;
	}
}
