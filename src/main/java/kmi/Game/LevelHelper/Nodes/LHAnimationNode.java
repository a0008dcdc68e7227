/*
 * Holds a named animation's frame list and playback settings, and builds cocos2d actions from them
 * to play on a sprite. A one-off run repeats a fixed number of times; a looping run repeats
 * forever. Either can call a notifier with the animation's name. Other helpers can move a sprite
 * into the animation's sprite sheet or show a single frame by index.
 */
package kmi.Game.LevelHelper.Nodes;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCRepeat;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteSheet;

public class LHAnimationNode {
	public	String					uniqueName;
	public	boolean					startAtLaunch;
	ArrayList<CCSpriteFrame>		frames;
	public	CCSpriteSheet			batchNode;
	
	public	float					speed;
	/**
	 * Number of plays when loop is false; it is ignored for looping animations.
	 */
	public	int						repetitions;
	public	boolean					loop;
	
	void dealloc()
	{
		frames.removeAll(frames);
	}
	
	public LHAnimationNode(String name)
	{
		uniqueName	= name;
		frames		= new ArrayList<CCSpriteFrame>();
		batchNode	= null;
		
		speed		= 0.2f;
		repetitions	= 1;
		loop		= false;
	}
	
	public static LHAnimationNode animationNodeWithUniqueName(String name)
	{
		return new LHAnimationNode(name);
	}
	
	/**
	 * Empties the owned list and copies the given elements into it, so later changes to the
	 * caller's list do not affect this node.
	 */
	public void setFrames(ArrayList<CCSpriteFrame> frames_)
	{
		frames.removeAll(frames);
		frames.addAll(frames_);
	}
	
	public void runAnimationOnSprite(LHSprite ccsprite, Object animNotifierId, String animNotifierSel, boolean notifOnLoop)
	{
		CCAction		seq;
		CCAnimation		anim;
		// The frames are timed by speed, the delay between frames, which defaults to 0.2 seconds.
		anim	= CCAnimation.animation(animNotifierSel, speed, frames);
		if(loop==false){
			CCRepeat	animAct		= CCRepeat.action(CCAnimate.action(anim, false), repetitions);
			// The callback, with uniqueName as its data, runs once after all repetitions, and only
			// when both a target and a selector are given.
			if(animNotifierId != null && animNotifierSel != null){
				CCCallFuncND actionRestart	= CCCallFuncND.action(animNotifierId, animNotifierSel, uniqueName);
				seq 						= CCSequence.actions(animAct, actionRestart);
			}
			else{
				seq 		= CCSequence.actions(animAct);
			}
		}
		else{
			// With notifOnLoop, the callback is placed inside the forever-repeat, so it fires at
			// the end of every cycle rather than once.
			if(notifOnLoop){
				if(animNotifierId != null && animNotifierSel != null){
					CCCallFuncND actionRestart	= CCCallFuncND.action(animNotifierId, animNotifierSel, uniqueName);
					CCSequence		animAct		= CCSequence.actions(CCAnimate.action(anim, false), actionRestart);
					seq 		= CCRepeatForever.action(animAct);
				}
				else{
					seq 		= CCRepeatForever.action(CCAnimate.action(anim, false));
				}
			}
			else{
				seq 			= CCRepeatForever.action(CCAnimate.action(anim, false));
			}
		}
		// All actions built here share tag 25, so they can be looked up or stopped by that tag.
		seq.setTag(25);
		
		if (null != seq)
		{
			ccsprite.setAnimation(this);
			ccsprite.runAction(seq);
		}

	}
	
	int numberOfFrames()
	{
		return frames.size();
	}
	
	void setAnimationTexturePropertiesOnSprite( LHSprite ccsprite )
	{
		// Detaches the sprite first, since it must leave its old parent before batchNode can adopt
		// it. batchNode must already be set.
		ccsprite.removeFromParentAndCleanup(true);
		ccsprite.setTexture(this.batchNode.getTexture());
		ccsprite.useSpriteSheetRender(this.batchNode);
		batchNode.addChild(ccsprite);
	}
	
	void setFrame(int frameNo, LHSprite spr)
	{
		if(spr==null)
			return;
		
		// Indices outside the list are ignored, leaving the sprite's current texture rect
		// unchanged.
		if(frameNo >= 0 && frameNo < frames.size())
		{
			CCSpriteFrame frame = frames.get(frameNo);
            if(frame != null)
                spr.setTextureRect(frame.getRect());
		}
	}
}
