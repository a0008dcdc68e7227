/*
 * Opens help from the title and pages through it, checking the page label and which of the back
 * and next buttons are enabled after each tap at height 60.
 */
package kmi.Game.MainMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import kmi.Game.GameTest;

import org.junit.Test;

public class HelpTest extends GameTest {
	HelpLayer h;

	/**
	 * Each tap gets 0.1 s before the label and the buttons are read.
	 */
	void page(float x, String label, boolean back, boolean next) {
		tap(x, 60, 0.1f);
		assertEquals(label, h.m_lblPage.getString());
		assertEquals(back, h.m_btnBack.isEnabled());
		assertEquals(next, h.m_btnNext.isEnabled());
	}

	@Test
	public void pagesThroughThreeThenOk() {
		toTitle();
		idle(2);
		tap(445, 24, 1);
		h = (HelpLayer) screen();
		assertEquals("1 of 3", h.m_lblPage.getString());
		page(280, "2 of 3", true, true);
		page(280, "3 of 3", true, false);
		// A tap past the last page keeps "3 of 3", just as a tap before the first keeps "1 of 3"
		// below.
		page(280, "3 of 3", true, false);
		page(120, "2 of 3", true, true);
		page(120, "1 of 3", false, true);
		page(120, "1 of 3", false, true);
		tap(360, 60, 1);
		assertTrue(screen() instanceof TitleLayer);
	}
}
