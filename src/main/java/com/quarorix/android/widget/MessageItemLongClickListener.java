/*
 * Starts the delete flow on a long press of a message row by showing a one-action dialog. The
 * dialog is stored on the adapter so the later steps and isDialogShowing can find it. The adapter
 * and message fields are package-visible for the confirmation listeners.
 */
package com.quarorix.android.widget;

import android.view.View;
import android.view.View.OnLongClickListener;

import com.quarorix.android.activity.SnapshotActivity;
import com.quarorix.android.entity.message.MessageUser;
import com.quarorix.android.widget.ui.ActionDialog;

final class MessageItemLongClickListener implements OnLongClickListener {

    final MessageListAdapter adapter;
    final MessageUser user;
    
    MessageItemLongClickListener(MessageListAdapter adapter, MessageUser user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public final boolean onLongClick(View v) {
        // While a SnapshotActivity reports swiping, the press is not consumed and no dialog opens.
        // In any other context the cast fails, the exception is ignored and the dialog is shown.
        try {
            SnapshotActivity activity = (SnapshotActivity) adapter.context;
            if (activity.isSwiping())
                return false;
        } catch (Exception e) {
        }
        adapter.deleteDialog = new ActionDialog(adapter.context);
        adapter.deleteDialog.addAction("删除", new DeleteConfirmClickListener(this));
        adapter.deleteDialog.showActions();
        return true;
    }
}
