/*
 * Robolectric tests of the launch screen: the first launch must leave seven cards and open the
 * instructions, a second launch must keep seven and open none, and the instructions dialog pages
 * forward with Next and closes with Next on the last page or with Cancel.
 */
package com.sytevo.kissogram;

import static com.sytevo.kissogram.Host.cards;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void firstLaunchWritesTheCardsAndShowsTheInstructionsOnce() {
		Robolectric.buildActivity(KissogramLauncher.class).setup();
		assertEquals(7, cards());
		assertTrue(ShadowDialog.getLatestDialog() instanceof InstructionsDialog);
		// Clears the recorded dialog, so the null check below sees only what the second launch
		// opens.
		ShadowDialog.reset();
		Robolectric.buildActivity(KissogramLauncher.class).setup();
		assertEquals(7, cards());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void nextPagesThroughTheInstructionsAndClosesAfterTheLast() {
		Robolectric.buildActivity(KissogramLauncher.class).setup();
		InstructionsDialog dialog = (InstructionsDialog) ShadowDialog.getLatestDialog();
		ViewPager pager = (ViewPager) dialog.findViewById(R.id.viewPager);
		for (int page = 0; page < 3; page++) {
			assertEquals(page, pager.getCurrentItem());
			// The pager keeps one page on each side of the current one, in the order it made them.
			TextView text = (TextView) pager.getChildAt(page == 0 ? 0 : 1).findViewById(R.id.tv_instructions);
			// Relies on inst_1 to inst_3 having consecutive resource ids.
			assertEquals(dialog.getContext().getString(R.string.inst_1 + page), text.getText().toString());
			assertTrue(dialog.isShowing());
			dialog.findViewById(R.id.btn_next).performClick();
		}
		assertFalse(dialog.isShowing());
	}

	@Test
	public void cancelClosesTheInstructions() {
		Robolectric.buildActivity(KissogramLauncher.class).setup();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
