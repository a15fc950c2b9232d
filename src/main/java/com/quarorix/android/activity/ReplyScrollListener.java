/*
 * Loads older messages once the reply list reaches its top, and marks a pending resume on
 * scroll-state changes after a reply.
 */
package com.quarorix.android.activity;

import android.widget.AbsListView;

final class ReplyScrollListener implements AbsListView.OnScrollListener {

    final MessageReplyActivity activity;

    ReplyScrollListener(MessageReplyActivity act) {
        activity = act;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
                               int visibleItemCount, int totalItemCount) {
                                // Example: with count 40, a list of 21 rows loads more, while 41
                                // rows does not.
                                if (firstVisibleItem == 0 && totalItemCount  - 1 < activity.count &&
                activity.offset > 0 && !activity.userDeleted && !activity.replied) {
            activity.clearAnimations();
            // Set before the task starts so later scroll events do not start a second load.
            activity.userDeleted = true;
            new LoadMessagesTask2(activity).execute(activity.offset);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (activity.replied)
            activity.markResumePending();
    }
}
