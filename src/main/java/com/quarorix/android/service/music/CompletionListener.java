/*
 * Broadcasts STOP_ACTION when the MediaPlayer finishes a song, so the StopReceiver that
 * QuarorixMusicService registers drops the notification, stops the player and clears the current
 * URL; with a null context nothing is sent.
 */
package com.quarorix.android.service.music;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

/**
 * 歌曲播放完成的监听器
 */
public final class CompletionListener implements MediaPlayer.OnCompletionListener {

	private Context context;
	
	private Intent intent = new Intent(QuarorixMusicService.STOP_ACTION);
	
	public CompletionListener(Context context) {
		this.context = context;
	}
	
	@Override
	public final void onCompletion(MediaPlayer mp) {
		if (context != null) {
			context.sendBroadcast(intent);
		}
	}

}
