/*
 * Layer that spawns short explosion sprites at given points, shifts the live ones by an offset,
 * and on a timer removes those whose animation has finished.
 */
package kmi.Game.GameScene.bulet;

import java.util.ArrayList;

import kmi.Game.Utils.Global;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.types.CGPoint;

public class BombEffectManager extends CCLayer {

	ArrayList<BombEffect> m_arrEffects = new ArrayList<BombEffect>();

	public BombEffectManager() {
		// 0.033333335 seconds is one thirtieth of a second, so finished effects are swept about
		// thirty times per second.
		schedule("onTime", 0.033333335f);
	}
	
	public void onTime(float f) {
		if (m_arrEffects != null) {
			for (int i = 0; i < m_arrEffects.size(); ++i) {
				if (m_arrEffects.get(i).m_bEnd) {
					removeChild(m_arrEffects.get(i), true);
					m_arrEffects.remove(i);
				}
			}
		}
	}

	public void makeBombEffect(CGPoint ptPos) {
		int nSize = 5;
		CCAnimation animation = CCAnimation.animation(null);
		for (int i = 0; i < nSize; ++i) {
			// Frames are named enemy_kill1 through enemy_kill5: with nSize 5, i runs 0 to 4 and i
			// + 1 gives those suffixes.
			animation.addFrame(Global._getImg(String.format("game/enemy_die_effect/enemy_kill%d", i + 1)));
		}
		BombEffect be = new BombEffect(Global._getImg("game/enemy_die_effect/enemy_kill1"));
		addChild(be);
		be.setPosition(ptPos);
		be.initInfo(animation);
		m_arrEffects.add(be);
	}

	public void moveBulletsEffect(CGPoint ptOffset) {
		if (m_arrEffects != null) {
			for (int i = 0; i < m_arrEffects.size(); ++i) {
				// Only effects still animating are moved; finished ones are left for onTime to
				// remove.
				if (!m_arrEffects.get(i).m_bEnd) {
					CGPoint ptPos = m_arrEffects.get(i).getPosition();
					m_arrEffects.get(i).setPosition(CGPoint.ccpAdd(ptPos, ptOffset));
				}
			}
		}
	}

	void dealloc() {
		if (m_arrEffects != null)
			m_arrEffects.clear();
		unscheduleAllSelectors();
		removeAllChildren(true);
	}
}
