/*
 * Drives the game screen through its letter buttons, answer boxes, hints and dialogs. Each test
 * starts from a written progress file "level|coins", with consent already known. Helpers find
 * letters by text among the twelve buttons in CH, play a level through to the win dialog, and run
 * a hint both with one coin too few and with exactly enough. The expected riddles and answers come
 * from the bundled LevelData.xml, so they change when it does.
 */
package com.tortafen.kalima.activities;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.tortafen.kalima.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class TheGameTest extends AppTestBase {

	/**
	 * The twelve letter buttons; type() searches them in this order.
	 */
	static final int[] CH = {R.id.char1, R.id.char2, R.id.char3, R.id.char4, R.id.char5, R.id.char6,
			R.id.char7, R.id.char8, R.id.char9, R.id.char10, R.id.char11, R.id.char12};

	@Before
	public void consentKnown() {
		// PERSONALIZED is set before each test so no consent form appears. bannerAndConsentChoice
		// sets UNKNOWN afterwards.
		consent(ConsentStatus.PERSONALIZED);
	}

	static void consent(ConsentStatus s) {
		// The consent status lives in a process-wide instance, so it carries over between tests
		// unless it is set again.
		ConsentInformation.getInstance(RuntimeEnvironment.getApplication()).setConsentStatus(s);
	}

	static TheGame game(String progress) throws Exception {
		writeProgress(progress);
		return start(TheGame.class);
	}

	static String text(TheGame g, int id) {
		return text(g.findViewById(id));
	}

	/** Taps a visible letter button holding each letter of word in turn. */
	static View type(TheGame g, String word) {
		View b = null;
		for (char c : word.toCharArray()) {
			b = null;
			for (int id : CH) {
				View v = g.findViewById(id);
				// Takes the first visible button showing the letter. A tapped button turns
				// invisible, so a repeated letter takes another button.
				if (b == null && v.getVisibility() == View.VISIBLE && text(v).equals("" + c)) b = v;
			}
			// Throws NullPointerException when no visible button shows the letter, which fails the
			// test.
			b.performClick();
		}
		return b;
	}

	static ViewGroup boxes(TheGame g) {
		return g.findViewById(R.id.world_layout);
	}

	@Test
	public void levelShowsRiddleLettersAndBoxes() throws Exception {
		TheGame g = game("1|10");
		assertEquals("أضيء في الليل ولست بمصباح، فمن أنا؟", text(g, R.id.txt_riddle));
		assertEquals("في السماء", text(g, R.id.txt_ribon));
		assertEquals("1", text(g, R.id.textView2).trim());
		assertEquals("10", text(g, R.id.textView1));
		assertEquals(View.VISIBLE, g.findViewById(R.id.image_ribon).getVisibility());
		String all = "";
		for (int id : CH) all += text(g, id);
		for (char c : "قمر".toCharArray()) assertTrue(all.indexOf(c) >= 0);
		ViewGroup box = boxes(g);
		// One box for each letter of the three-letter answer.
		assertEquals(3, box.getChildCount());
		View q = type(g, "ق");
		assertEquals(View.INVISIBLE, q.getVisibility());
		type(g, "م");
		// Boxes fill from the last child: the first letter goes into child 2 and the second into
		// child 1.
		assertEquals("", text(box.getChildAt(0)));
		assertEquals("م", text(box.getChildAt(1)));
		assertEquals("ق", text(box.getChildAt(2)));
		// Tapping a filled box empties it and brings the letter's button back.
		box.getChildAt(2).performClick();
		assertEquals("", text(box.getChildAt(2)));
		assertEquals(View.VISIBLE, q.getVisibility());
		g = game("2|10"); // no picture: with the banner shown, the riddle and ribbon keep their room
		assertEquals(View.GONE, g.findViewById(R.id.image_ribon).getVisibility());
		assertEquals(View.VISIBLE, g.findViewById(R.id.adView).getVisibility());
		assertTrue(g.findViewById(R.id.txt_riddle).getHeight() > 0);
		assertTrue(g.findViewById(R.id.txt_ribon).getHeight() > 0);
	}

	@Test
	public void wrongAnswerFlashesAndKeepsProgress() throws Exception {
		TheGame g = game("2|10");
		// The letters of level 2's answer شمس in another order, so every box fills but the word
		// does not match.
		type(g, "سمش");
		ViewGroup box = boxes(g);
		for (int i = 0; i < 3; i++) {
			View b = box.getChildAt(i);
			assertEquals(R.drawable.matchbox4, resId(b.getBackground()));
			assertNotNull(b.getAnimation());
		}
		View x = null; // once all boxes are full, a letter tap does nothing
		for (int id : CH) if (g.findViewById(id).getVisibility() == View.VISIBLE) x = g.findViewById(id);
		x.performClick();
		assertEquals(View.VISIBLE, x.getVisibility());
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals("2|10", readProgress());
	}

	@Test
	public void badSavedCoinsCountAsNone() throws Exception {
		// A negative count and a file with no coin field both show 0 coins.
		for (String p : new String[]{"2|-5", "2"}) assertEquals("0", text(game(p), R.id.textView1));
	}

	/** Plays the level of progress right and returns the game once the win dialog's button was tapped. */
	static TheGame win(String progress, String answer, String saved) throws Exception {
		TheGame g = game(progress);
		type(g, answer);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// The win dialog shows +n, where n is the answer's length. شمس gives +3, so "2|10" is
		// saved as "3|13".
		assertEquals("+" + answer.length(), text(d.findViewById(R.id.points)));
		assertEquals(saved, readProgress());
		// dialogBtn goes on, and idle() lets any posted step run before the caller checks the
		// result.
		d.findViewById(R.id.dialogBtn).performClick();
		idle();
		return g;
	}

	@Test
	public void rightAnswerSavesAndOpensNextLevel() throws Exception {
		// Each row is progress before, the answer, and progress after. Level 5's مفتاح gives +5,
		// taking the coins from 10 to 15.
		for (String[] c : new String[][]{{"2|10", "شمس", "3|13"}, {"5|10", "مفتاح", "6|15"}}) {
			TheGame g = win(c[0], c[1], c[2]);
			assertTrue(g.isFinishing());
			// The intent that the won game started is replayed to open the next level.
			TheGame next = start(TheGame.class, started(g));
			assertEquals(c[2].split("\\|")[0], text(next, R.id.textView2).trim());
		}
		// Level 10 is the last of group 1, so winning it shows a further dialog instead of
		// finishing at once. That dialog's button finishes the game without starting another
		// screen.
		TheGame g = win("10|10", "بيض", "11|13");
		assertFalse(g.isFinishing());
		Dialog group = ShadowDialog.getLatestDialog();
		assertTrue(group.isShowing());
		group.findViewById(R.id.dialogBtn).performClick();
		idle();
		assertTrue(g.isFinishing());
		assertNull(started(g));
	}

	/** With exactly enough coins the hint spends all; one coin less opens its dialog. */
	static TheGame hint(int button, int cost, int img) throws Exception {
		for (int b : new int[]{R.id.dialogBtn, R.id.dialogBtn2}) {
			// One coin short of the cost, the button opens a dialog whose picture identifies the
			// hint. Either answer leaves the coins untouched.
			TheGame g = game("2|" + (cost - 1));
			g.findViewById(button).performClick();
			Dialog d = ShadowDialog.getLatestDialog();
			assertTrue(d.isShowing());
			assertEquals(img, resId(((ImageView) d.findViewById(R.id.dialogimg2)).getDrawable()));
			d.findViewById(b).performClick();
			assertTrue(g.isFinishing());
			// dialogBtn goes to the earn-coin screen and dialogBtn2 restarts the game. Either way
			// the game finishes.
			Class<?> next = b == R.id.dialogBtn ? EarnCoinActivity.class : TheGame.class;
			assertEquals(next.getName(), started(g).getComponent().getClassName());
			assertEquals("2|" + (cost - 1), readProgress());
		}
		TheGame g = game("2|" + cost);
		g.findViewById(button).performClick();
		// With exactly the cost, the hint is bought and the coins drop to 0; for example 20 coins
		// buy the first-letter hint.
		assertEquals("2|0", readProgress());
		assertEquals("0", text(g, R.id.textView1));
		return g;
	}

	@Test
	public void firstLetterHint() throws Exception {
		// The first-letter hint costs 20 and puts ش, the first letter of شمس, into child 2, the
		// box that fills first.
		TheGame g = hint(R.id.button5, 20, R.drawable.box2);
		assertEquals("ش", text(boxes(g).getChildAt(2)));
		assertEquals("", text(boxes(g).getChildAt(1)));
		g = game("2|20"); // a letter placed in the hint's box gets its button back
		View m = type(g, "م");
		g.findViewById(R.id.button5).performClick();
		assertEquals("ش", text(boxes(g).getChildAt(2)));
		// The م typed into child 2 is pushed out by the hint, and its button shows again.
		assertEquals(View.VISIBLE, m.getVisibility());
	}

	@Test
	public void bombHidesThreeLettersNotInAnswer() throws Exception {
		// The bomb costs 30. The loop below collects the text of the buttons it hid.
		TheGame g = hint(R.id.button4, 30, R.drawable.box1);
		String hidden = "";
		for (int id : CH) if (g.findViewById(id).getVisibility() != View.VISIBLE) hidden += text(g, id);
		assertEquals(3, hidden.length());
		for (char c : "شمس".toCharArray()) assertEquals(-1, hidden.indexOf(c));
	}

	@Test
	public void coinIconOpensEarnCoinsAndBackReturns() throws Exception {
		TheGame g = game("1|10");
		// button7 is the coin icon, and button1 below is back.
		g.findViewById(R.id.button7).performClick();
		assertEquals(EarnCoinActivity.class.getName(), started(g).getComponent().getClassName());
		assertTrue(g.isFinishing());
		g = game("1|10");
		g.findViewById(R.id.button1).performClick();
		assertTrue(g.isFinishing());
	}

	@Test
	public void pastLastLevelShowsFinalDialog() throws Exception {
		// Level 21 lies past the 20 levels in the file, so the game opens the final dialog instead
		// of a riddle.
		TheGame g = game("21|50");
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(g.getString(R.string.reset_msg_1), text(d.findViewById(R.id.dialog_title)));
		// dialogBtn2 opens the store page for the app's package, while dialogBtn only closes the
		// dialog.
		d.findViewById(R.id.dialogBtn2).performClick();
		Intent store = started(g);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().endsWith("id=com.tortafen.kalima"));
		d.findViewById(R.id.dialogBtn).performClick();
		assertFalse(d.isShowing());
	}

	@Test
	public void bannerAndConsentChoice() throws Exception {
		// With UNKNOWN consent the game shows the form and loads a first banner without the npa
		// extra.
		consent(ConsentStatus.UNKNOWN);
		TheGame g = game("1|10");
		AdView ad = g.findViewById(R.id.adView);
		assertEquals(View.VISIBLE, ad.getVisibility());
		assertNull(ad.getLastAdRequest().getNetworkExtrasBundle(AdMobAdapter.class));
		AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(form.isShowing());
		// The negative button is the non-personalized choice, and the banner is then requested
		// again with npa set to "1".
		form.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("1", ad.getLastAdRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
		// the choice holds on the next launch, without the form
		ad = game("1|10").findViewById(R.id.adView);
		assertEquals("1", ad.getLastAdRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
		// assertSame shows that no later alert dialog was built.
		assertSame(form, ShadowAlertDialog.getLatestAlertDialog());
	}
}
