/*
 * Single-tap handler for a post's audio control. It first swaps the play icon for a loading
 * animation, then acts on the fragment's audioState.
 */
package com.quarorix.android.widget.dashboard;

import android.content.Context;
import android.view.View;

import com.quarorix.android.R;
import com.quarorix.android.util.ActivityUtils;

final class AudioPlayTouchListener extends DoubleClickListener {

    final PostDetailFragment fragment;
    final String sourceUrl;

    AudioPlayTouchListener(PostDetailFragment fragmentIn, String sourceUrlIn) {
        super(fragmentIn);
        fragment = fragmentIn;
        sourceUrl = sourceUrlIn;
    }

    @Override
    public final boolean onSingleTap(View view) {
        fragment.playAudioAnimation(fragment.playImageView, R.drawable.progressbar_loading);
        // State 0 starts the music service with the source URL, the audio URL and the song and
        // artist text on screen. State 2 sends the broadcast. Any other state only shows the
        // loading animation.
        if (fragment.audioState == 0) {
            ActivityUtils.startMusicService(fragment.getActivity(), sourceUrl, fragment.audioUrl, fragment.songNameView.getText().toString(), fragment.artistNameView.getText().toString());
        } else if (fragment.audioState == 2) {
            ActivityUtils.sendXiamiBroadcast(fragment.getActivity());
        }
        return true;
    }
}
