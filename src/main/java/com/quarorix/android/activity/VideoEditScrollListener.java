/*
 * Keeps the preview in step with the frame list. On every scroll callback it stores the list's
 * scroll offset in the activity and hides the tips once the offset passes 0. It then pauses,
 * recomputes startTime and seeks there.
 */
package com.quarorix.android.activity;

import android.widget.AbsListView;

final class VideoEditScrollListener implements AbsListView.OnScrollListener {
	final VideoEditActivity activity;
	VideoEditScrollListener(VideoEditActivity videoEditActivity) {
		activity = videoEditActivity;
	}
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		activity.scrollOffset = activity.frameList.getScrollOffset();
        if (activity.scrollOffset > 0) {
            activity.hideTips();
        }

        // This runs on each onScroll, so playback pauses whenever the list reports a scroll, even
        // one without movement.
        activity.pausePlayback();
        activity.updateStartTime();
        activity.seekTo(activity.startTime);
	}
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {}
}
