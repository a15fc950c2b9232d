/*
 * Handles STOP_ACTION, sent by the notification tap and by CompletionListener. It removes the
 * foreground notification, stops the shared player if one exists and clears the current URL,
 * keeping the player for the next start.
 */
package com.quarorix.android.service.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 停止音乐播放的广播接收器
 */
final class StopReceiver extends BroadcastReceiver {

	final QuarorixMusicService service;
	
	StopReceiver(QuarorixMusicService service) {
		this.service = service;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		service.stopForeground(true);
        if (service.player != null) {
        	service.player.stop();
        }
        QuarorixMusicService.currentSongUrl = null;
	}

}
