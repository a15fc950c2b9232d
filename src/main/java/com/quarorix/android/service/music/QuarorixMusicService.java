/*
 * Plays a song from a URL as a foreground service with an ongoing notification. onCreate calls
 * initNotification to build the notification and register StopReceiver for STOP_ACTION. Each
 * onStart posts a StartRunnable, which reads the songUrl, title and description extras, rebuilds
 * the notification, goes foreground and plays through a lazily created MusicPlayer. Tapping the
 * notification or finishing a song broadcasts STOP_ACTION, and StopReceiver answers by dropping
 * the notification, stopping the player and clearing the static currentSongUrl. onDestroy
 * unregisters the receiver and stops playback.
 */
package com.quarorix.android.service.music;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.quarorix.android.R;
import com.quarorix.android.widget.MusicPlayer;

import java.util.HashMap;
import java.util.Map;

public class QuarorixMusicService extends Service {

    /**
     * 停止播放音乐的广播ID
     */
    public static final String STOP_ACTION = "com.quarorix.android.service.xiami.QuarorixXiamiService";
    
    /**
     * 音乐准备完毕的广播ID
     */
    public static final String SONG_READY_ACTION = "com.quarorix.android.service.xiami.songready";
    
    private static final String TAG = "QuarorixXiamiService";
    
    /**
     * 播放音乐的通知ID
     */
    static final int NOTIFICATION_ID = 5;
    
    private NotificationManager notificationManager;
    
    /**
     * Package-private, like notification, headers and currentSongUrl, because StartRunnable and
     * StopReceiver in this package read and write these fields directly.
     */
    MusicPlayer player;
    
    Notification notification;
    
    /**
     * 当前需要播放的音乐的URL
     */
    volatile static String currentSongUrl;
    
    /**
     * Request headers passed to every play call. The Cookie entry is put when the player is
     * created, and putting the same key again replaces it rather than adding a second entry.
     */
    Map<String, String> headers = new HashMap<String, String>();
    
    private BroadcastReceiver stopReceiver;
    
    /**
     * Returns null before any start, and again after any stop path has cleared it.
     */
    public static String getCurrentSongUrl() {
    	return currentSongUrl;
    }
    
    /**
     * 显示前台通知并开始播放intent中的音乐
     */
    private void playSong(Intent intent, Context context) {
    	try {
            stopForeground(true);
            
            currentSongUrl = intent.getStringExtra("songUrl");
            String title = intent.getStringExtra("title");
            String singer = intent.getStringExtra("description");
            
            // Tapping the notification broadcasts STOP_ACTION, which StopReceiver handles.
            // FLAG_UPDATE_CURRENT reuses the existing PendingIntent for request code 0.
            PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, new Intent(STOP_ACTION), PendingIntent.FLAG_UPDATE_CURRENT);
            // With title "A" and singer "B" the ticker reads "A-B"; an empty singer gives just
            // "A".
            String tickerText = TextUtils.isEmpty(singer) ? title : (title + "-" + singer);
            notification.tickerText = tickerText;
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            notification.contentIntent = contentIntent;
            String contentTitle = title;
            String contentText = TextUtils.isEmpty(singer) ? "点击关闭，来自LOFTER" : ("点击关闭，来自LOFTER：" + singer);
            notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
            startForeground(NOTIFICATION_ID, notification);
            
            if (!TextUtils.isEmpty(currentSongUrl)) {
            	if (player == null) {
            		// If construction throws, player stays null and the play call below throws;
            		// the outer catch only logs it.
            		try {
            			player = new MusicPlayer("QuarorixXiamiService");
            			headers.put("Cookie", "MusicCDN=mp3.cdn.example");
            			player.setOnCompletionListener(new CompletionListener(this));
            			player.setOnPreparedListener(new PreparedListener(this));
            		} catch (Exception e) {
            			e.printStackTrace();
            		}
            	}
            	player.play(context, Uri.parse(currentSongUrl), headers);
            }
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    @Override
    public IBinder onBind(final Intent intent) {
        // Binding is not supported; the service is driven only by start intents.
        return null;
    }
    
    @Override
    public void onCreate() {
    	super.onCreate();
        // Sets up the notification and registers StopReceiver before any start intent is
        // processed.
        initNotification();
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
        // Non-null only once initNotification has created and registered the receiver.
        if (stopReceiver != null) {
        	unregisterReceiver(stopReceiver);
        }
        stopForeground(true);
        releasePlayer();
    }
    
    @Override
    public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A Handler made here posts to this thread's looper, so StartRunnable runs after onStart
		// returns rather than inside it.
		new Handler().post(new StartRunnable(this, intent));
    }
    
    /**
     * Creates each part only while it is still null. Calling this from both onCreate and
     * StartRunnable therefore registers the receiver once and keeps one notification object.
     */
    final void initNotification() {
    	try {
    		if (notificationManager == null) {
    			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    		}
    		
    		if (notification == null) {
	    		notification = new Notification();
	            notification.icon = R.drawable.xiami_notification;
    		}
    		
    		if (stopReceiver == null) {
    			stopReceiver = new StopReceiver(this);
                IntentFilter filter = new IntentFilter(STOP_ACTION);
                registerReceiver(stopReceiver, filter);
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    private void initPlayer() {
    	if (player == null) {
            try {
            	player = new MusicPlayer("QuarorixXiamiService");
            	headers.put("Cookie", "MusicCDN=mp3.cdn.example");
            	player.setOnCompletionListener(new CompletionListener(this));
            	player.setOnPreparedListener(new PreparedListener(this));
            } catch (Exception e) {
            	e.printStackTrace();
            }
    	}
    }
    
    /**
     * Takes the same steps as StopReceiver.onReceive: removes the foreground notification, stops
     * playback and clears the shared URL.
     */
    private void stopPlayback() {
    	stopForeground(true);
        if (player != null) {
        	player.stop();
        }
        currentSongUrl = null;
    }
    
    /**
     * Stops playback and clears the URL but keeps the player reference. The notification is
     * removed by onDestroy's own stopForeground call.
     */
    private void releasePlayer() {
    	if (player != null) {
    		player.stop();
    	}
    	currentSongUrl = null;
    }
    
}
