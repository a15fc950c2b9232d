/*
 * Broadcasts SONG_READY_ACTION from the stored context when the MediaPlayer has prepared a song.
 * The one Intent built at construction is reused for every call, and a null context sends nothing.
 */
package com.quarorix.android.service.music;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

/**
 * 歌曲准备完成的监听器
 */
public final class PreparedListener implements MediaPlayer.OnPreparedListener {

	private Context context;
	
	private Intent intent = new Intent(QuarorixMusicService.SONG_READY_ACTION);
	
	public PreparedListener(Context context) {
		this.context = context;
	}
	
	@Override
	public final void onPrepared(MediaPlayer mediaPlayer) {
		if (context != null) {
			context.sendBroadcast(intent);
		}
	}

}
