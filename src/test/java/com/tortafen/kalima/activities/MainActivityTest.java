/*
 * Checks the home screen. It covers first-run seeding of the progress file, the speaker toggle
 * whose saved setting other screens obey, the restart and exit dialogs, and the links to the store
 * and other screens. It also covers opening the game from a push, and registering the device in
 * the database once a push token is stored.
 */
package com.tortafen.kalima.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.tortafen.kalima.R;
import com.tortafen.kalima.data.TokenService;
import com.tortafen.kalima.tools.EarnCoin;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTestBase {

	@Test
	public void startShowsHomeAndSeedsProgressOnFirstRun() throws Exception {
		// Robolectric gives each test a fresh app data directory, so no progress file exists
		// before the first start.
		assertFalse(progressFile().exists());
		MainActivity home = start(MainActivity.class);
		assertEquals(View.VISIBLE, home.findViewById(R.id.LinBtn).getVisibility());
		assertTrue(home.findViewById(R.id.linearplay).hasOnClickListeners());
		assertEquals("1|10", readProgress());
	}

	@Test
	public void speakerIconMutesMusicAndEveryScreensSounds() throws Exception {
		// The controller is kept so the activity can be paused and resumed later in the test.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity home = controller.get();
		ImageView speaker = home.findViewById(R.id.sound);
		home.findViewById(R.id.linearplay).performClick();
		// Before muting, the play tap must sound correcta1 through the activity's own sounds
		// player.
		assertTrue(shadowOf(home.sounds).wasResourcePlayed(R.raw.correcta1));

		// Muting swaps the icon, saves false through EarnCoin, and must keep the music stopped
		// across a pause and resume.
		speaker.performClick();
		assertEquals(R.drawable.mute, resId(speaker.getDrawable()));
		assertFalse(new EarnCoin(home).isSoundEnabled());
		controller.pause().resume();
		assertFalse(home.mMediaPlayer.isPlaying());
		// A game started afterwards reads the same saved flag and plays no tap sound.
		TheGame game = start(TheGame.class);
		game.findViewById(R.id.button1).performClick();
		assertFalse(shadowOf(game.sounds).wasResourcePlayed(R.raw.correcta1));

		// A second tap restores both the icon and the saved flag.
		speaker.performClick();
		assertEquals(R.drawable.sound, resId(speaker.getDrawable()));
		assertTrue(new EarnCoin(home).isSoundEnabled());
	}

	@Test
	public void restartDialogReplacesProgressOnlyOnYes() throws Exception {
		MainActivity home = start(MainActivity.class);
		// Progress is written after the start, to see whether the restart dialog replaces it.
		writeProgress("7|55");
		home.findViewById(R.id.linearrestart).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// dialogBtn2 declines: the dialog closes and the file is left as it was. dialogBtn below
		// writes the point_give string as the new progress.
		dialog.findViewById(R.id.dialogBtn2).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("7|55", readProgress());

		home.findViewById(R.id.linearrestart).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogBtn).performClick();
		assertEquals(home.getString(R.string.point_give), readProgress());
	}

	@Test
	public void backAsksBeforeClosing() {
		MainActivity home = start(MainActivity.class);
		// Back opens a dialog too, and only its first button finishes the activity.
		home.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogBtn2).performClick();
		assertFalse(home.isFinishing());
		home.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogBtn).performClick();
		assertTrue(home.isFinishing());
	}

	@Test
	public void moreAndRateOpenTheStorePageAndPlayAndEarnOpenTheirScreens() {
		MainActivity home = start(MainActivity.class);
		for (int id : new int[] {R.id.linearmore, R.id.img_rateapp}) {
			home.findViewById(id).performClick();
			Intent store = started(home);
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			// Both the more and the rate buttons open a store page whose id query parameter is the
			// app's package.
			assertEquals("com.tortafen.kalima", store.getData().getQueryParameter("id"));
		}
		home.findViewById(R.id.linearplay).performClick();
		assertEquals(LevelGroupActivity.class.getName(), started(home).getComponent().getClassName());
		home.findViewById(R.id.linearearn).performClick();
		assertEquals(EarnCoinActivity.class.getName(), started(home).getComponent().getClassName());
	}

	@Test
	public void pushNotificationOpensTheGameInANewTask() {
		// The extra "pushnotification" set to "1" makes the home screen forward straight to the
		// game.
		Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("pushnotification", "1");
		MainActivity home = start(MainActivity.class, push);
		Intent game = started(home);
		assertEquals(TheGame.class.getName(), game.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, game.getFlags());
		// game_index is read with a default of 0, so getting -1 proves the screen wrote it.
		assertEquals(-1, home.getSharedPreferences("pref_wasla_game", Context.MODE_PRIVATE).getInt("game_index", 0));
		assertTrue(home.isFinishing());
	}

	@Test
	public void signInRegistersTheDeviceOnlyOnceATokenIsStored() throws Exception {
		// values is static and outlives a test, so it is cleared first.
		FirebaseDatabase.values.clear();
		start(MainActivity.class);
		// Any write would come after the start, so the test waits before checking that nothing was
		// written without a token.
		Thread.sleep(300);
		assertTrue(FirebaseDatabase.values.isEmpty());

		// Storing a token through TokenService puts it where the next start reads it.
		Robolectric.setupService(TokenService.class).onNewToken("token-1");
		start(MainActivity.class);
		String path = "tbl_fcm_token/" + FirebaseAuth.getInstance().getCurrentUser().getUid() + "/";
		// Polls up to 50 times, 100 ms apart, so 5 s at most, until the three values under the
		// user's path have been written.
		for (int i = 0; i < 50 && FirebaseDatabase.values.size() < 3; i++) {
			Thread.sleep(100);
		}
		assertEquals("token-1", FirebaseDatabase.values.get(path + "user_android_token"));
		assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), FirebaseDatabase.values.get(path + "uid"));
		// The device id written is the one MainActivity keeps in its static mAdvertisingId.
		assertEquals(MainActivity.mAdvertisingId, FirebaseDatabase.values.get(path + "user_unique_id"));
	}
}
