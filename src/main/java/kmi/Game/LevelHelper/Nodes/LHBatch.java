/*
 * Pairs a unique name and a draw order with a sprite sheet; dealloc detaches the sheet when one is
 * set.
 */
package kmi.Game.LevelHelper.Nodes;

import org.cocos2d.nodes.CCSpriteSheet;

public class LHBatch {
	public	String				uniqueName;
	public	CCSpriteSheet		batchNode;
	public	int					z;
	
	public LHBatch(String name)
	{
		uniqueName	= String.format("%s", name);
		batchNode	= null;
		z			= 0;
	}
	
	public static LHBatch batchWithUniqueName(String name)
	{
		return new LHBatch(name);
	}
	
	void dealloc()
	{
		if (batchNode != null)
			batchNode.removeFromParentAndCleanup(true);
	}
}
