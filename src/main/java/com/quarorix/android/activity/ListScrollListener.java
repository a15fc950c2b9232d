/*
 * On every scroll of the thumbnail list, records the scroll offset, refreshes the preview when the
 * offset is positive, then stops and restarts playback from the selected start time.
 */
package com.quarorix.android.activity;

import android.widget.AbsListView;

/**
 * 滚动列表时的事件监听器
 */
final class ListScrollListener implements AbsListView.OnScrollListener {
    final VideoEditLess14Activity activity;

    ListScrollListener(VideoEditLess14Activity activity) {
        this.activity = activity;
    }

    /**
     * 滚动时更新预览播放
     */
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
                               int visibleItemCount, int totalItemCount) {
        // Kept on the activity so its other code reads the latest offset.
        this.activity.scrollOffset = this.activity.thumbnailListView.getScrollOffset();

        if (this.activity.scrollOffset > 0) {
            this.activity.refreshPreview();
        }

        // The pause and cancelPlayTask come before playFrom, so each scroll restarts from
        // startTime instead of continuing the old run.
        this.activity.pauseVideo();
        // 中断当前播放任务
        this.activity.cancelPlayTask();

        this.activity.playFrom(this.activity.startTime);
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
