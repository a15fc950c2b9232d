/*
 * Swaps the long-press menu for a second ActionDialog with one destructive confirm item. It is
 * kept in activity.secondDialog so ConfirmDeleteListener, which reads this position, can close it.
 */
package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.widget.ui.ActionDialog;

final class DeleteMessageListener implements View.OnClickListener {

    final int position;
    final MessageLongClickListener2 parent;

    DeleteMessageListener(MessageLongClickListener2 listener, int position) {
        parent = listener;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        parent.activity.dialog.dismiss();
        parent.activity.secondDialog = new ActionDialog(parent.activity);
        parent.activity.secondDialog.addDestructiveItem("确定删除", new ConfirmDeleteListener(this));
        parent.activity.secondDialog.show();
    }
}
