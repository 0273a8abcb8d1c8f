// Stand-in for the ad consent SDK: the consent form as a plain AlertDialog.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.net.URL;

public class ConsentForm {
	private final Builder builder;

	private ConsentForm(Builder builder) {
		this.builder = builder;
	}

	/**
	 * Loads nothing and never calls onConsentFormError here, unlike the SDK's web form.
	 */
	public void load() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (builder.listener != null) {
				builder.listener.onConsentFormLoaded();
			}
		});
	}

	public void show() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(builder.context)
				.setTitle("الإعلانات")
				.setCancelable(false);
		if (builder.personalized) {
			dialog.setPositiveButton("إعلانات مخصصة", (d, which) -> closed(ConsentStatus.PERSONALIZED));
		}
		if (builder.nonPersonalized) {
			dialog.setNegativeButton("إعلانات غير مخصصة", (d, which) -> closed(ConsentStatus.NON_PERSONALIZED));
		}
		dialog.show();
		if (builder.listener != null) {
			builder.listener.onConsentFormOpened();
		}
	}

	private void closed(ConsentStatus status) {
		if (builder.listener != null) {
			builder.listener.onConsentFormClosed(status, Boolean.FALSE);
		}
	}

	public static class Builder {
		private final Context context;
		private ConsentFormListener listener;
		private boolean personalized;
		private boolean nonPersonalized;

		/**
		 * The privacy URL is ignored here, whereas the SDK's form links to it.
		 */
		public Builder(Context context, URL privacyUrl) {
			this.context = context;
		}

		public Builder withListener(ConsentFormListener listener) {
			this.listener = listener;
			return this;
		}

		public Builder withPersonalizedAdsOption() {
			personalized = true;
			return this;
		}

		public Builder withNonPersonalizedAdsOption() {
			nonPersonalized = true;
			return this;
		}

		public ConsentForm build() {
			return new ConsentForm(this);
		}
	}
}
