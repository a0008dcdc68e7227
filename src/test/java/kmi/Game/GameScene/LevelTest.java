/*
 * Base for tests that play levels. play taps from the title to the gun shop and starts a level
 * with chosen guns owned. put moves the hero's body, from which the game places the sprite. The
 * other helpers sample opacity, clear a level and walk into the door.
 */
package kmi.Game.GameScene;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_UP;

import kmi.Game.GameTest;
import kmi.Game.LevelHelper.LevelHelperLoader;
import kmi.Game.LevelHelper.Nodes.LHSprite;
import kmi.Game.Utils.GameUtils;

import org.cocos2d.nodes.CCSprite;
import org.junit.After;
import org.junit.Before;

/** Plays levels: opened from the title through the gun shop's Start. */
public abstract class LevelTest extends GameTest {
	@Before
	@After
	public void reset() {
		GameUtils.g_bPurchase_Dragon = GameUtils.g_bFire = GameUtils.g_bArrivedDoor = GameUtils.g_bSubLife = false;
		GameUtils.g_bGameOver = GameUtils.g_bGameSuccess = false;
		GameUtils.g_nHeroWeaponType = 1;
		GameUtils.g_nLife = GameUtils.INIT_PLAYER_LIFE;
		GameUtils.g_nEnegy = GameUtils.ALL_ENEGY;
		GameUtils.g_arrBombEffect.clear();
		GameUtils.g_arrGetItems.clear();
	}

	/** Title, New game (YES if asked), then the shop's Start for the level (1-based), owning the given guns. */
	protected GameLayer play(int level, int... guns) {
		toTitle();
		idle(1.5f);
		tap(347, 129, 0);
		tap(190, 120, 1);
		// Set before Start so the shop starts this level; the dragon purchase flag is set for
		// levels 4 and up.
		GameUtils.g_nCurLevel = level - 1;
		GameUtils.g_bPurchase_Dragon = level > 3;
		for (int g : guns)
			GameUtils.g_bSelectedGun[g - 1] = true;
		tap(440, 30, 3);
		return GameLayer.g_GameLayer;
	}

	protected static LevelHelperLoader level() {
		return GameLayer.g_GameLayer.m_level;
	}

	protected static LHSprite hero() {
		return GameLayer.g_GameLayer.m_heroManager.m_sprHero;
	}

	protected static void put(float x, float y) {
		// Dividing by 32 assumes LHSettings keeps its default lhPtmRatio; angle is reset to 0.
		hero().body.setTransform(x / 32, y / 32, 0);
	}

	protected static void put(CCSprite s, float dx) {
		put(s.getPosition().x + dx, s.getPosition().y);
	}

	/** The lowest opacity of the sprite while the game runs for the given time. */
	protected static int minOpacity(CCSprite s, float seconds) {
		int min = 255;
		// Samples every 0.01 s, so 0.05 s gives about five readings.
		for (float t = 0; t < seconds; t += 0.01f) {
			idle(0.01f);
			min = Math.min(min, s.getOpacity());
		}
		return min;
	}

	/** Shoots every enemy with gun 5 and picks up every item. */
	protected void clear() {
		tap(400, 20, 0.1f);
		touch(ACTION_DOWN, 447, 33);
		for (int tag = 5; tag < 11; tag++)
			for (LHSprite e : level().spritesWithTag(tag))
				for (int n = 0; n < 300 && e.getParent() != null; n++) {
					put(e, -50);
					idle(0.05f);
				}
		touch(ACTION_UP, 447, 33);
		for (int tag = 13; tag < 20; tag++)
			for (LHSprite i : level().spritesWithTag(tag)) {
				// Standing 15 points off first shows the item, then standing on it picks it up.
				put(i, 15);
				idle(0.1f);
				put(i, 0);
				idle(0.1f);
			}
	}

	protected static void door() {
		put(level().spriteWithUniqueName("door"), 0);
		idle(2.5f);
	}
}
