// Stand-in for loopj's android-smart-image-view: an ImageView that loads a picture from a URL in the background.
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import java.io.InputStream;
import java.net.URL;

public class SmartImageView extends ImageView {
	public SmartImageView(Context context) {
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImageUrl(String url) {
		// Starts a new thread per call and caches nothing, whereas the library caches fetched
		// images.
		new Thread(() -> {
			try (InputStream in = new URL(url).openStream()) {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				if (bitmap == null) {
					Log.w("SmartImageView", "could not decode " + url);
					return;
				}
				new Handler(Looper.getMainLooper()).post(() -> setImageBitmap(bitmap));
			} catch (Exception e) {
				Log.w("SmartImageView", "could not load " + url, e);
			}
		}).start();
	}
}
