/*
 * When the player event fires, shows the player layout and, if a player exists, refreshes
 * startTime and seeks to it. Each step checks its own field for null.
 */
package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.video.player.PlayerCallback;
import com.quarorix.android.video.player.VideoPlayer2;

final class VideoEditPlayerListener implements PlayerCallback {
	final VideoEditActivity activity;
	VideoEditPlayerListener(VideoEditActivity videoEditActivity) {
		activity = videoEditActivity;
	}
	@Override
	public final void onPlayerEvent(VideoPlayer2 player) {
		if (activity.playerLayout != null) {
            activity.playerLayout.setVisibility(View.VISIBLE); 
        }
        
        if (activity.player != null) {
        	activity.updateStartTime();
        	activity.seekTo(activity.startTime);
        }
	}
}
