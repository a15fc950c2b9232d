/*
 * Opens the notices screen from one of the three fixed header rows. It chooses which notice list
 * to load from the row position stored in the ViewHolder tag of the clicked view.
 */
package com.quarorix.android.widget;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.quarorix.android.activity.AllNoticesActivity;

final class NoticeHeaderClickListener implements OnClickListener {

    private final MessageListAdapter adapter;

    NoticeHeaderClickListener(MessageListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        ViewHolder holder = (ViewHolder) v.getTag();

        Intent intent = new Intent(adapter.context, AllNoticesActivity.class);
        // Position 0 is the notice row, 1 the recommend row and 2 the topic row, matching the
        // labels set in getView. Any other position starts the screen with no method extra.
        switch (holder.position) {
        case 0:
            intent.putExtra("method", "getUserNoticeListWithShare");
            break;
        case 1:
            intent.putExtra("method", "getUserNoticeListOnlySharedPost");
            break;
        case 2:
            intent.putExtra("method", "getUserNoticeListOnlyActivityTag");
            break;

        default:
            break;
        }

        adapter.context.startActivity(intent);
    }
}
