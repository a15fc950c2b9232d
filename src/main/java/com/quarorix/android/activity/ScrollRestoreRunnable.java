/*
 * Scrolls the cover activity's scroll container back to coverScrollX and coverScrollY, then sets
 * the play view's background to transparent.
 */
package com.quarorix.android.activity;

import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import com.quarorix.android.R;

final class ScrollRestoreRunnable implements Runnable {
	final VideoCoverActivity activity;
	
	ScrollRestoreRunnable(VideoCoverActivity videoCoverActivity) {
		activity = videoCoverActivity;
	}

	@Override
	public final void run() {
		// At most one check matches, because CoverLayoutTask sets scrollContainer to either the
		// horizontal or the vertical scroller. If it is neither, only the background changes.
		if (activity.scrollContainer instanceof HorizontalScrollView) {
            ((HorizontalScrollView) activity.scrollContainer).scrollTo(activity.coverScrollX, activity.coverScrollY);
        }

        if (activity.scrollContainer instanceof ScrollView) {
            ((ScrollView) activity.scrollContainer).scrollTo(activity.coverScrollX, activity.coverScrollY);
        }

        activity.findViewById(R.id.video_play).setBackgroundResource(R.color.trans);
	}
}
