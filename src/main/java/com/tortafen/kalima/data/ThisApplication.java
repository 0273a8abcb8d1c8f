/*
 * Keeps the one Application object in a static field, set in onCreate, so any code can reach it
 * without a Context. getInstance gives null before onCreate has run.
 */
package com.tortafen.kalima.data;

import android.app.Application;
import android.util.Log;

/**
 * The application object. Screens reach it through getInstance() to record what the player taps.
 */
public class ThisApplication extends Application {

	private static ThisApplication mInstance;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
	}

	public static synchronized ThisApplication getInstance() {
		return mInstance;
	}

	/**
	 * The code names no analytics service, so each event is written to the log.
	 */
	public void trackEvent(String category, String action, String label) {
		// The three parts are joined with " / ", so ("a", "b", "c") logs "a / b / c". A null part
		// prints as "null".
		Log.i(ThisApplication.class.getName(), category + " / " + action + " / " + label);
	}
}
