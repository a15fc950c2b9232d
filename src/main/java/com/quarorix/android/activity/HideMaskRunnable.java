/*
 * Hides the video edit screen's scroll mask; PlayerPreparedListener posts it 100 ms after the
 * player is prepared.
 */
package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.R;

final class HideMaskRunnable implements Runnable {
    final PlayerPreparedListener parent;

    HideMaskRunnable(PlayerPreparedListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        // Looked up at run time through the parent listener's activity.
        View mask = this.parent.activity.findViewById(R.id.video_scroll_mask);
        mask.setVisibility(View.GONE);
    }
}
