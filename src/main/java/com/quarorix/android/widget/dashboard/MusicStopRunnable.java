/*
 * Resets the audio control to its idle play icon and sets audioState back to 0.
 */
package com.quarorix.android.widget.dashboard;

import android.text.TextUtils;

import com.quarorix.android.R;
import com.quarorix.android.service.music.QuarorixMusicService;

final class MusicStopRunnable implements Runnable {

    final XiamiServiceReceiver receiver;

    MusicStopRunnable(XiamiServiceReceiver receiverIn) {
        receiver = receiverIn;
    }

    public final void run() {
        // This runs only when the fragment has a play view and its non-empty audio URL matches the
        // music service's current song, ignoring case. A fragment showing any other song keeps its
        // state.
        if (receiver.fragment.playImageView != null && !TextUtils.isEmpty(receiver.fragment.audioUrl) && receiver.fragment.audioUrl.equalsIgnoreCase(QuarorixMusicService.getCurrentSongUrl())) {
            receiver.fragment.playImageView.clearAnimation();
            receiver.fragment.playImageView.setImageResource(R.drawable.dashboard_audio_play);
            receiver.fragment.audioState = 0;
        }

    }
}
