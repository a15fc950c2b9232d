/*
 * Loads more comments into the comment list when the user stops scrolling at its last row. It
 * reads the counters and footer view on the activity and starts a CommentLoadTask.
 */
package com.quarorix.android.activity;

import android.view.View;
import android.widget.AbsListView;

final class CommentScrollListener implements AbsListView.OnScrollListener {

    final CommentListActivity activity;

    CommentScrollListener(CommentListActivity activity) {
        this.activity = activity;
    }

    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Loading starts only when idle at the last row with fewer replies loaded than the comment
     * count.
     */
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // The last row is counted by view.getCount, which includes the footer, so a list of 10
        // comments plus a footer triggers only when position 10 is visible.
        if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) && (view.getLastVisiblePosition() == -1 + view.getCount()) && (this.activity.replyCount < this.activity.commentCount)) {
            // The footer is made visible even in the cases below where no task starts.
            this.activity.footerView.setVisibility(View.VISIBLE);
            // hasReplied works as an in-flight guard: once set, later idle events start no new
            // task, and nothing here resets it.
            if ((this.activity.replyCount > 0) && (!this.activity.hasReplied)) {
                this.activity.hasReplied = true;
                // The number of replies already loaded is passed as the task's argument.
                new CommentLoadTask(this.activity, (byte) 0).execute(Integer.valueOf(this.activity.replyCount));
                return;
            }
        }
    }
}
