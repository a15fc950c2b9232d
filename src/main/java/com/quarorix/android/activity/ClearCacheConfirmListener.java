/*
 * Handles the choice of the clear-cache item: closes the menu dialog, hands the activity's
 * progress dialog to ActivityUtils on the UI thread, then starts a new ClearCacheTask.
 */
package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.ui.ActionDialog;

/**
 * 处理缓存清除弹出框的确定按钮
 */
final class ClearCacheConfirmListener implements View.OnClickListener {
    final ClearCacheClickListener owner;
    final ActionDialog dialog;

    ClearCacheConfirmListener(ClearCacheClickListener owner, ActionDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Dismissed first so the menu is gone before the task starts.
        this.dialog.dismiss();
        ActivityUtils.dismissProgressOnUi(this.owner.activity,
                this.owner.activity.progressDialog);
        ClearCacheTask task = new ClearCacheTask(this.owner.activity, (byte) 0);
        task.execute();
    }
}
