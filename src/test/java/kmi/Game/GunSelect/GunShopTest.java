/*
 * Tests the gun shop, which is opened from the title through openShop. The tests drag guns, tap
 * buttons and read the shop's labels, the GameUtils statics and the saved settings. drag() sends a
 * three-event touch from y 208 down to y 94 at one x, and at() formats a sprite position as text
 * so positions compare exactly.
 */
package kmi.Game.GunSelect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;

import kmi.Game.BosnianPyramids.LoadScene;
import kmi.Game.GameScene.GameLayer;
import kmi.Game.GameTest;
import kmi.Game.MainMenu.TitleLayer;
import kmi.Game.Utils.GameUtils;

import org.cocos2d.nodes.CCSprite;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class GunShopTest extends GameTest {
	@After
	public void noPurchase() {
		// g_bPurchase_Dragon is static and one test sets it, so it is cleared after every test to
		// keep it out of the next one.
		GameUtils.g_bPurchase_Dragon = false;
	}

	void drag(float x) {
		touch(MotionEvent.ACTION_DOWN, x, 208);
		touch(MotionEvent.ACTION_MOVE, x, 150);
		touch(MotionEvent.ACTION_UP, x, 94);
		// The short idle lets the game handle the release before the assertions read the score.
		idle(0.1f);
	}

	static String at(CCSprite s) {
		return s.getPosition().x + "," + s.getPosition().y;
	}

	@Test
	public void dragBuysAffordableGunOnce() {
		openShop(0, 250);
		GunSelectLayer shop = (GunSelectLayer) screen();
		assertEquals("250", shop.m_lblCoin.getString());
		// Starting from 250 points, a drag at x 157 takes 100 and leaves 150. It marks gun 1 as
		// bought and leaves its sprite at the drop point (157, 94).
		drag(157);
		assertEquals(150, GameUtils.g_nGameScore);
		assertEquals("150", shop.m_lblCoin.getString());
		assertTrue(GameUtils.g_bSelectedGun[1]);
		assertEquals("157.0,94.0", at(shop.m_sprGun[1]));
		// Dragging gun 1 again must not charge twice. A drag at x 242 with 150 points left buys
		// nothing and leaves gun 2's disabled sprite at its start height, 208.
		drag(157);
		assertEquals(150, GameUtils.g_nGameScore);
		drag(242);
		assertEquals(150, GameUtils.g_nGameScore);
		assertFalse(GameUtils.g_bSelectedGun[2]);
		assertEquals("242.0,208.0", at(shop.m_sprGunDisable[2]));
	}

	@Test
	public void backReturnsToTitle() {
		openShop(0, 0);
		tap(70, 30, 1);
		assertTrue(screen() instanceof TitleLayer);
	}

	@Test
	public void startOpensLoadingThenLevel() {
		openShop(1, 0);
		// 0.3 s after the tap, the loading screen must still be showing. Three more seconds reach
		// the level, and the level index is saved under "level".
		tap(440, 30, 0.3f);
		assertTrue(screen() instanceof LoadScene);
		idle(3);
		assertTrue(screen() instanceof GameLayer);
		assertEquals(1, app.getSharedPreferences("settings", 0).getInt("level", -1));
	}

	@Test
	public void fourthLevelNeedsPurchase() {
		openShop(3, 0);
		// Level index 3 without the purchase flag shows the alert and returns to the title. After
		// the alert is reset and the flag is set, the same path reaches the level.
		tap(440, 30, 2);
		assertEquals("Full version requried!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertTrue(screen() instanceof TitleLayer);
		ShadowAlertDialog.reset();
		GameUtils.g_bPurchase_Dragon = true;
		tap(317, 165, 1);
		tap(440, 30, 4);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(screen() instanceof GameLayer);
		assertEquals(3, GameUtils.g_nCurLevel);
	}
}
