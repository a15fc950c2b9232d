package com.quarorix.android.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import java.util.Map;

/**
 * Plays one song at a time from a URI, sent with the given request headers: each play stops the
 * song before, prepares the new one off the caller's thread and starts it as soon as it is ready.
 * The listeners hear of each song being ready and finished.
 */
public final class MusicPlayer {

	private final String tag;
	private MediaPlayer mediaPlayer;
	private MediaPlayer.OnCompletionListener completionListener;
	private MediaPlayer.OnPreparedListener preparedListener;

	public MusicPlayer(String tag) {
		this.tag = tag;
	}

	public final void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		completionListener = listener;
	}

	public final void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		preparedListener = listener;
	}

	public final void play(Context context, Uri uri, Map<String, String> headers) {
		stop();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnCompletionListener(completionListener);
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
				if (preparedListener != null) {
					preparedListener.onPrepared(mp);
				}
			}
		});
		try {
			mediaPlayer.setDataSource(context, uri, headers);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			Log.e(tag, "cannot play " + uri, e);
			MediaPlayer failed = mediaPlayer;
			if (completionListener != null) {
				completionListener.onCompletion(failed);
			}
			if (mediaPlayer == failed) {
				stop();
			}
		}
	}

	public final void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
