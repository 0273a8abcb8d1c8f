// Stand-in for the ad consent SDK: consent status kept in memory for the process, location unknown.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
	private static ConsentInformation instance;
	private volatile ConsentStatus status = ConsentStatus.UNKNOWN;

	public static synchronized ConsentInformation getInstance(Context context) {
		if (instance == null) {
			instance = new ConsentInformation();
		}
		return instance;
	}

	public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> listener.onConsentInfoUpdated(status));
	}

	public void setConsentStatus(ConsentStatus status) {
		this.status = status;
	}

	public boolean isRequestLocationInEeaOrUnknown() {
		// Always true here, whatever the device's location, unlike the SDK.
		return true;
	}
}
