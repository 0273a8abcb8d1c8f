/*
 * Static helpers for the screen tests. They cover the progress file in the app's files directory,
 * starting an activity and draining its main looper, and reading views, drawable ids and started
 * intents through Robolectric shadows. The @Before method runs ahead of every test in a subclass.
 */
package com.tortafen.kalima.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The one Robolectric setup the screen tests share: media the host can play, and the progress file. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@Before
	public void tellHostTheMedia() {
		// Every media source reports a length of 600000 ms, so the players the app creates can
		// prepare and play under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
	}

	static File progressFile() {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), "thewords.dat");
	}

	static void writeProgress(String data) throws Exception {
		Files.write(progressFile().toPath(), data.getBytes(StandardCharsets.UTF_8));
	}

	static String readProgress() throws Exception {
		return new String(Files.readAllBytes(progressFile().toPath()), StandardCharsets.UTF_8);
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start, resume and visible. idle() then runs
		// whatever the activity posted to the main looper.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	static <T extends Activity> T start(Class<T> type) {
		return start(type, null);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** The resource id a drawable was made from. */
	static int resId(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	/** The activity that the given one asked the host to start last, or null. */
	static Intent started(Activity activity) {
		// Each call removes the intent it returns from the shadow's record, so a test reads a
		// given start only once.
		return shadowOf(activity).getNextStartedActivity();
	}
}
