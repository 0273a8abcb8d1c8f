/*
 * Owns at most one MediaPlayer at a time, held in mPlayer. play, stop and the completion callback
 * all share that field.
 */
package com.tortafen.kalima.tools;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one clip at a time: a new clip stops and releases the one before, and each player is
 * released when its clip completes.
 */
public class AudioPlayer {

	private MediaPlayer mPlayer;

	public void play(Context context, int rawResId) {
		stop();
		mPlayer = MediaPlayer.create(context, rawResId);
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Clears the field only while it still holds this player, so a finished clip never
				// drops the player of a newer clip.
				if (mp == mPlayer) {
					mPlayer = null;
				}
				mp.release();
			}
		});
		mPlayer.start();
	}

	private void stop() {
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
	}
}
