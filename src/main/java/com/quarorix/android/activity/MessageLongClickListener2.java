/*
 * Opens the long-press menu for a message row, with a copy item and a destructive delete item that
 * both get the message index. The dialog is kept in activity.dialog so those items can close it.
 */
package com.quarorix.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.ui.ActionDialog;

final class MessageLongClickListener2 implements AdapterView.OnItemLongClickListener {

    final MessageReplyActivity activity;

    MessageLongClickListener2(MessageReplyActivity act) {
        activity = act;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        // When clearResumePending reports true, no menu opens and the press is left unconsumed.
        if (activity.clearResumePending())
            return false;

        ActivityUtils.runOnUiRefresh(activity);
        // List row 1 maps to messages[0]; each row position is one ahead of the adapter array
        // index.
        final int realPosition = position - 1;
        activity.dialog = new ActionDialog(activity);
        activity.dialog.addItem("复制", new CopyMessageListener(this, realPosition));
        activity.dialog.addDestructiveItem("删除", new DeleteMessageListener(this, realPosition));
        activity.dialog.show();
        return true;
    }
}
