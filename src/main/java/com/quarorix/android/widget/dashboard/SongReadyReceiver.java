/*
 * On a broadcast, stops the loading animation, switches the audio control to its pause icon and
 * sets audioState to 2. It does this only when this fragment's audioUrl is the music service's
 * current song, so the next tap takes the broadcast branch of AudioPlayTouchListener.
 */
package com.quarorix.android.widget.dashboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quarorix.android.R;
import com.quarorix.android.service.music.QuarorixMusicService;

final class SongReadyReceiver extends BroadcastReceiver {

    final PostDetailFragment fragment;

    SongReadyReceiver(PostDetailFragment fragmentIn) {
        fragment = fragmentIn;
    }

    public final void onReceive(Context context, Intent intent) {
        if (fragment.playImageView != null && !TextUtils.isEmpty(fragment.audioUrl) && fragment.audioUrl.equalsIgnoreCase(QuarorixMusicService.getCurrentSongUrl())) {
            fragment.playImageView.clearAnimation();
            fragment.playImageView.setImageResource(R.drawable.dashboard_audio_pause);
            fragment.audioState = 2;
        }

    }
}
