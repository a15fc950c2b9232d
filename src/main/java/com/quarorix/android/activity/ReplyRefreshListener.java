/*
 * When the size changes to a width below the height, re-attaches the adapter and scrolls to the
 * last row; 10 rows select 9, and none selects 0.
 */
package com.quarorix.android.activity;

import com.quarorix.android.widget.ui.OnSizeChangedListener;

final class ReplyRefreshListener implements OnSizeChangedListener {

    final MessageReplyActivity activity;

    ReplyRefreshListener(MessageReplyActivity act) {
        activity = act;
    }

    @Override
    public final void onSizeChanged(int w, int h) {
        if (w < h) {

            /**
             * 刷新列表
             */
            try {
                int position = activity.adapter.getCount();
                activity.listView.setAdapter(activity.adapter);
                activity.listView.setSelection(position > 0 ? position - 1 : position);
            } catch (Exception e) {
                // Errors while resetting the list are printed and ignored.
                e.printStackTrace();
            }
        }
    }
}
