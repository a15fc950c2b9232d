package com.quarorix.android.activity;

import android.widget.AbsListView;

final class CommentScrollListener implements AbsListView.OnScrollListener {

    final CommentListActivity activity;

    CommentScrollListener(CommentListActivity paramCommentListActivity) {
        this.activity = paramCommentListActivity;
    }

    public final void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3) {
    }

    /**
     * 0 is SCROLL_STATE_IDLE. Loading starts only when idle at the last row with fewer replies
     * loaded than the comment count.
     */
    public final void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {
        if ((paramInt == 0) && (paramAbsListView.getLastVisiblePosition() == -1 + paramAbsListView.getCount()) && (this.activity.replyCount < this.activity.commentCount)) {
            this.activity.footerView.setVisibility(0);
            // hasReplied blocks a second load while one is pending. When no replies are loaded
            // yet, only the footer is shown.
            if ((this.activity.replyCount > 0) && (!this.activity.hasReplied)) {
                this.activity.hasReplied = true;
                new CommentLoadTask(this.activity, (byte) 0).execute(Integer.valueOf(this.activity.replyCount));
                return;
            }
        }
    }
}
