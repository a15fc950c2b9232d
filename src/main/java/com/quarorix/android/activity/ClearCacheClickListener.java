/*
 * Shows a one-item action dialog when the clear-cache row is clicked; clearing starts only if the
 * user picks that item.
 */
package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.widget.ui.ActionDialog;

/**
 * 清除缓存点击事件
 */
final class ClearCacheClickListener implements View.OnClickListener {
    final AppSettingsActivity activity;

    ClearCacheClickListener(AppSettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * 清除缓存
     */
    @Override
    public final void onClick(View view) {
        ActionDialog dialog = new ActionDialog(this.activity);
        // The confirm listener is given the dialog so it can dismiss it before starting the clear
        // task.
        dialog.addItem("清除缓存", new ClearCacheConfirmListener(this, dialog));
        dialog.showDialog();
    }
}
