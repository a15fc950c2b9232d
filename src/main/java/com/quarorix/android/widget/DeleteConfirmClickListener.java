/*
 * Second step of deleting a message: it closes the first dialog and opens a confirmation dialog
 * whose only action runs the delete. The parent is kept so the next step can reach the adapter and
 * the message.
 */
package com.quarorix.android.widget;

import android.view.View;
import android.view.View.OnClickListener;

import com.quarorix.android.widget.ui.ActionDialog;

final class DeleteConfirmClickListener implements OnClickListener {

    final MessageItemLongClickListener parent;
    
    DeleteConfirmClickListener(MessageItemLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View v) {
        parent.adapter.deleteDialog.dismiss();

        parent.adapter.confirmDialog = new ActionDialog(parent.adapter.context);
        parent.adapter.confirmDialog.addAction("确定删除", new DeleteExecuteClickListener(this));
        parent.adapter.confirmDialog.showActions();
    }
}
