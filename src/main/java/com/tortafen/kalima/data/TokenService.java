/*
 * Saves each new push token as soon as the messaging service issues it. It overwrites the earlier
 * token, so a later read of these preferences always sees the latest one.
 */
package com.tortafen.kalima.data;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Keeps the push token that the messaging service hands over, where MainActivity.getUniqueId
 * reads it: "user_android_token" in the "pref_wasla_game" preferences.
 */
public class TokenService extends FirebaseMessagingService {

	@Override
	public void onNewToken(String token) {
		super.onNewToken(token);
		getSharedPreferences("pref_wasla_game", Context.MODE_PRIVATE).edit()
				.putString("user_android_token", token).apply();
	}
}
