/*
 * Turns a hero shot into either a close-range hit or a flying bullet, based on the global hero
 * weapon type. Weapons from HERO_WEAPON1 to HERO_WEAPON3 check for enemies around the hero and
 * queue bomb-effect records in a global list, while other weapons create a Bullet on the level's
 * cocos layer. initBulletType must be called first to supply the level.
 */
package kmi.Game.GameScene.bulet;

import java.util.ArrayList;
import java.util.Locale;

import kmi.Game.LevelHelper.LevelHelperLoader;
import kmi.Game.LevelHelper.Nodes.LHSprite;
import kmi.Game.Utils.GameUtils;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class BulletManager extends CCLayer { 

	/**
	 * Both arrays are indexed by weapon type minus one; for example, a weapon type of 2 reads
	 * index 1, giving force 5.
	 */
	private static final int[] m_nWeaponForce = {3, 5, 8, 10, 12};
	private static final int[] m_nWeaponRadius = {3, 5, 8, 10};

	LevelHelperLoader m_level = null;
	CGPoint m_ptStart = CGPoint.zero();
	CGPoint m_ptEnd = CGPoint.zero();
	
	public void initBulletType(LevelHelperLoader level) {
		m_level = level;
	}

	public void createBullets(int nType, float fAngle, CGPoint ptStart, CGPoint ptTarget) {

		if (GameUtils.g_nHeroWeaponType >= GameUtils.HERO_WEAPON1 && GameUtils.g_nHeroWeaponType <= GameUtils.HERO_WEAPON3) {
			killEnemies();
		} else {
			CGPoint ptBulletSize = CGPoint.make(3, 3);
			if (GameUtils.g_nHeroWeaponType == GameUtils.HERO_WEAPON5)
				ptBulletSize = CGPoint.make(40, 3);

			Bullet b = new Bullet();
			// The bullet is given tag 2, and onMoving removes it only after its tag becomes 22.
			b.initBulletType(nType, m_level, ptStart, ptTarget, fAngle, 0,
					m_nWeaponForce[GameUtils.g_nHeroWeaponType - 1], 1.0f, 2,
					ptBulletSize);
			m_level.cocosLayer.addChild(b, 0);
		}
	}

	void killEnemies() {
		LHSprite sprHero = m_level.spritesWithTag(1).get(0);
		// The hit area is the hero's bounding box grown by the weapon radius on every side: with
		// radius 5, a 20 by 30 hero yields a 30 by 40 rectangle.
		CGRect rectWeapon = CGRect.make(sprHero.getPosition().x
				- sprHero.getContentSize().width / 2.0f
				- m_nWeaponRadius[GameUtils.g_nHeroWeaponType - 1], sprHero
				.getPosition().y
				- sprHero.getContentSize().height / 2.0f
				- m_nWeaponRadius[GameUtils.g_nHeroWeaponType - 1], sprHero
				.getContentSize().width
				+ m_nWeaponRadius[GameUtils.g_nHeroWeaponType - 1] * 2,
				sprHero.getContentSize().height
						+ m_nWeaponRadius[GameUtils.g_nHeroWeaponType - 1] * 2);

		// enemy tags 5..10, tag 10 excluded
		for (int nTag = 5; nTag < 11; ++nTag) {
			if (nTag != 10) {
				ArrayList<LHSprite> arrEnemies = m_level.spritesWithTag(nTag);
				int nCount = arrEnemies.size();
				for (int nIndex = 0; nIndex < nCount; ++nIndex) {
					LHSprite sprEnemy = arrEnemies.get(nIndex);
					if (CGRect.containsPoint(rectWeapon, sprEnemy.getPosition())) {
						
						String strEnemyName = sprEnemy.uniqueName;
						// The record fields are x, y, weapon type, enemy tag, unique name, force
						// and a trailing 0; the US locale makes decimals use a dot.
						GameUtils.g_arrBombEffect.add(String.format(Locale.US, "%f,%f,%d,%d,%s,%d,0",
								sprEnemy.getPosition().x, sprEnemy.getPosition().y,
								GameUtils.g_nHeroWeaponType, sprEnemy.getTag(), strEnemyName,
								m_nWeaponForce[GameUtils.g_nHeroWeaponType - 1]));
					}
				}
			}
		}
	}
}
