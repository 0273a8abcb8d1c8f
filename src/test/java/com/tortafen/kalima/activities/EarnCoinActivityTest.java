/*
 * Checks the coin-earning screen against the progress file, whose text is "level|coins". Every
 * grant must show both in the coin view and in the saved file, and each social button must disable
 * itself and stay disabled on a new start.
 */
package com.tortafen.kalima.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tortafen.kalima.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EarnCoinActivityTest extends AppTestBase {

	private static String coins(EarnCoinActivity a) {
		return text(a.findViewById(R.id.textView1));
	}

	/**
	 * Grant sizes are read from string resources, so the expected totals follow the app's own
	 * amounts.
	 */
	private static int amount(EarnCoinActivity a, int res) {
		return Integer.parseInt(a.getString(res));
	}

	@Test
	public void showsSavedCoinsNegativeAsZeroAndSeedsMissingFile() throws Exception {
		assertEquals("10", coins(start(EarnCoinActivity.class)));
		assertEquals("1|10", readProgress());
		// A negative saved count is shown as 0.
		writeProgress("4|-5");
		assertEquals("0", coins(start(EarnCoinActivity.class)));
		writeProgress(""); // an empty file has no coins field
		assertEquals("0", coins(start(EarnCoinActivity.class)));
	}

	@Test
	public void eachSocialButtonGrantsOnceSavesOpensAndStaysDisabled() throws Exception {
		writeProgress("3|5");
		EarnCoinActivity a = start(EarnCoinActivity.class);
		int[] ids = {R.id.button1, R.id.button2, R.id.button4, R.id.button7};
		int[] sums = {R.string.how_much_for_facebook_coins, R.string.how_much_for_twitter_coins,
				R.string.how_much_for_insta_coins, R.string.how_much_for_shareapp_coins};
		// Runs parallel to ids and sums. 0 marks the share button, which sends text holding the
		// package name instead of opening a link.
		int[] links = {R.string.facebook_link, R.string.twitter_link, R.string.insta_link, 0};
		int total = 5;
		for (int i = 0; i < ids.length; i++) {
			assertTrue(a.findViewById(ids[i]).isEnabled());
			a.findViewById(ids[i]).performClick();
			idle();
			total += amount(a, sums[i]);
			assertEquals(String.valueOf(total), coins(a));
			// Example: starting from 5 coins, each tap adds its amount to the total, while the
			// level field "3" stays unchanged.
			assertEquals("3|" + total, readProgress());
			assertFalse(a.findViewById(ids[i]).isEnabled());
			Intent sent = started(a);
			if (links[i] != 0) {
				assertEquals(Intent.ACTION_VIEW, sent.getAction());
				assertEquals(a.getString(links[i]), sent.getDataString());
			} else {
				assertEquals(Intent.ACTION_SEND, sent.getAction());
				assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(a.getPackageName()));
			}
		}
		EarnCoinActivity again = start(EarnCoinActivity.class);
		assertEquals(String.valueOf(total), coins(again));
		for (int id : ids) {
			assertFalse(again.findViewById(id).isEnabled());
		}
	}

	@Test
	public void rewardedVideoGrantsOnlyOnceLoadedAndAgainAfterReload() throws Exception {
		writeProgress("2|7");
		// Without setup() the looper is not drained, so the first tap finds no loaded ad and
		// grants nothing. The idle() after that tap lets the load finish.
		EarnCoinActivity a = Robolectric.buildActivity(EarnCoinActivity.class).create().get(); // setup() would idle
		a.findViewById(R.id.linearRewaeding).performClick();
		idle();
		assertEquals("2|7", readProgress());
		int video = amount(a, R.string.how_much_for_rewarded_video_coins);
		a.findViewById(R.id.linearRewaeding).performClick();
		idle();
		assertEquals(String.valueOf(7 + video), coins(a));
		assertEquals("2|" + (7 + video), readProgress());
		// after the dismissal a fresh ad is loaded, so the next tap grants again
		a.findViewById(R.id.linearRewaeding).performClick();
		idle();
		// Two grants in all: 7 + 2 × video.
		assertEquals("2|" + (7 + 2 * video), readProgress());
	}

	@Test
	public void backFinishes() {
		EarnCoinActivity a = start(EarnCoinActivity.class);
		a.findViewById(R.id.button_back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void emptyLevelAndNegativeTotalAreSavedAsZeroOnGrant() throws Exception {
		writeProgress("|-5");
		EarnCoinActivity a = start(EarnCoinActivity.class);
		a.findViewById(R.id.button1).performClick();
		// Both bad fields are rewritten on the first grant. The empty level becomes 0, and the -5
		// coins count as 0 before the facebook amount is added. No idle() comes first, so the save
		// must happen within the click.
		assertEquals("0|" + a.getString(R.string.how_much_for_facebook_coins), readProgress());
	}
}
