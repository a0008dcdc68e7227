package kmi.Game.GameScene.bulet;

import java.util.ArrayList;

import kmi.Game.Utils.Global;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.types.CGPoint;

public class BombEffectManager extends CCLayer {

	ArrayList<BombEffect> m_arrBullets = new ArrayList<BombEffect>();

	public BombEffectManager() {
		// Polls about 30 times a second (every 1/30 s) for ended effects.
		schedule("onTime", 0.033333335f);
	}
	
	public void onTime(float f) {
		if (m_arrBullets != null) {
			// The index still advances after a removal, so an ended effect just after a removed
			// one is removed on the next tick.
			for (int i = 0; i < m_arrBullets.size(); ++i) {
				if (m_arrBullets.get(i).m_bEnd) {
					removeChild(m_arrBullets.get(i), true);
					m_arrBullets.remove(i);
				}
			}
		}
	}

	public void makeBombEffect(CGPoint ptPos) {
		int nSize = 5;
		CCAnimation animation = CCAnimation.animation(null);
		// Frames enemy_kill1 to enemy_kill5. The sprite starts on frame 1.
		for (int i = 0; i < nSize; ++i) {
			animation.addFrame(Global._getImg(String.format("game/enemy_die_effect/enemy_kill%d", i + 1)));
		}
		BombEffect be = new BombEffect(Global._getImg("game/enemy_die_effect/enemy_kill1"));
		addChild(be);
		be.setPosition(ptPos);
		be.initInfo(animation);
		m_arrBullets.add(be);
	}

	public void moveBulletsEffect(CGPoint ptOffset) {
		if (m_arrBullets != null) {
			for (int i = 0; i < m_arrBullets.size(); ++i) {
				// Ended effects are not moved, because they are about to be removed.
				if (!m_arrBullets.get(i).m_bEnd) {
					CGPoint ptPos = m_arrBullets.get(i).getPosition();
					m_arrBullets.get(i).setPosition(CGPoint.ccpAdd(ptPos, ptOffset));
				}
			}
		}
	}

	void dealloc() {
		if (m_arrBullets != null)
			m_arrBullets.clear();
		unscheduleAllSelectors();
		removeAllChildren(true);
	}
}
