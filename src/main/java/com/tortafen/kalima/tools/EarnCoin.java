/*
 * Reads and writes one preferences file, named by PREFS. Instances use it for the sound flag, and
 * the static methods use it for per-button flags whose keys the caller chooses.
 */
package com.tortafen.kalima.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's settings, kept in SharedPreferences so they last across launches: whether sound is
 * on, and which earn-coin buttons were already used.
 */
public class EarnCoin {

	private static final String PREFS = "earn_coin";
	private static final String KEY_SOUND = "sound_enabled";

	private final SharedPreferences prefs;

	public EarnCoin(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public boolean isSoundEnabled() {
		// Sound counts as on until setStateSound(false) has been saved.
		return prefs.getBoolean(KEY_SOUND, true);
	}

	public void setStateSound(boolean enabled) {
		prefs.edit().putBoolean(KEY_SOUND, enabled).apply();
	}

	/**
	 * Button keys share the file with KEY_SOUND, so each key has to differ from "sound_enabled".
	 */
	public static void setIfEarnButtonClicked(Context context, String key, boolean clicked) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(key, clicked).apply();
	}

	public static boolean getIfEarnButtonClicked(Context context, String key) {
		// A button that was never marked reads false, so it counts as unused.
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key, false);
	}
}
