/*
 * Final step of the delete flow: it closes the confirmation dialog and starts a background
 * DeleteMessageTask for the message held by the long-click listener two levels up.
 */
package com.quarorix.android.widget;

import android.view.View;
import android.view.View.OnClickListener;

final class DeleteExecuteClickListener implements OnClickListener {

    private final DeleteConfirmClickListener parent;
    
    DeleteExecuteClickListener(DeleteConfirmClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View v) {
        parent.parent.adapter.confirmDialog.dismiss();
        new DeleteMessageTask(parent.parent.adapter).execute(parent.parent.user);
    }
}
