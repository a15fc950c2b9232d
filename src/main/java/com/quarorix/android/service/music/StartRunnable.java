/*
 * Does the playback work that QuarorixMusicService.onStart defers through a Handler. It makes sure
 * the notification and stop receiver exist, fills the notification from the intent's songUrl,
 * title and description extras and posts it as the foreground notification. It then creates the
 * shared MusicPlayer if needed and plays the URL. It writes the service's package-private fields
 * directly, and every failure inside is caught and only logged.
 */
package com.quarorix.android.service.music;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quarorix.android.widget.MusicPlayer;

/**
 * 播放音乐的任务
 */
final class StartRunnable implements Runnable {

	final QuarorixMusicService service;
	
	final android.content.Intent intent;
	
	StartRunnable(QuarorixMusicService service, android.content.Intent intent) {
		this.service = service;
		this.intent = intent;
	}
	
	@Override
	public final void run() {
		// Must come first, because the notification object is used below. Parts already set up in
		// onCreate are left as they are.
		service.initNotification();
    	try {
            service.stopForeground(true);
            
            // The URL is stored before the emptiness check, so a missing URL still posts the
            // notification but plays nothing. A null intent throws here and, like any failure in
            // this block, is only logged.
            QuarorixMusicService.currentSongUrl = intent.getStringExtra("songUrl");
            String title = intent.getStringExtra("title");
            String singer = intent.getStringExtra("description");
            
            PendingIntent contentIntent = PendingIntent.getBroadcast(service, 0, new Intent(QuarorixMusicService.STOP_ACTION), PendingIntent.FLAG_UPDATE_CURRENT);
            String tickerText = TextUtils.isEmpty(singer) ? title : (title + "-" + singer);
            service.notification.tickerText = tickerText;
            // OR-ing keeps the earlier flags; the ongoing flag marks the notification as one the
            // user cannot clear.
            service.notification.flags |= Notification.FLAG_ONGOING_EVENT;
            service.notification.contentIntent = contentIntent;
            String contentTitle = title;
            String contentText = TextUtils.isEmpty(singer) ? "点击关闭，来自LOFTER" : ("点击关闭，来自LOFTER：" + singer);
            service.notification.setLatestEventInfo(service, contentTitle, contentText, contentIntent);
            // The same id as in playSong, so this replaces the notification that playSong posts.
            service.startForeground(QuarorixMusicService.NOTIFICATION_ID, service.notification);
            
            if (!TextUtils.isEmpty(QuarorixMusicService.currentSongUrl)) {
            	// The player is created once and reused for later songs; StopReceiver only stops
            	// it and never replaces it.
            	if (service.player == null) {
            		try {
            			service.player = new MusicPlayer("QuarorixXiamiService");
            			service.headers.put("Cookie", "MusicCDN=mp3.cdn.example");
            			service.player.setOnCompletionListener(new CompletionListener(service));
            			service.player.setOnPreparedListener(new PreparedListener(service));
            		} catch (Exception e) {
            			e.printStackTrace();
            		}
            	}
            	service.player.play(service, Uri.parse(QuarorixMusicService.currentSongUrl), service.headers);
            }
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
	}

}
