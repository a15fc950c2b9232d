/*
 * Confirms a dashboard item delete from the action menu: it starts the adapter's rotate effect on
 * the item's like button with a loading drawable, disables the like layout, closes the menu, then
 * runs the server call on a DeleteRequestThread.
 */
package com.quarorix.android.widget;

import android.view.View;

import com.quarorix.android.R;
import com.quarorix.android.widget.ui.ActionDialog;

final class ConfirmDeleteListener implements View.OnClickListener {
    final DeleteClickListener2 parent;
    final DashboardItem item;
    final ActionDialog dialog;

    ConfirmDeleteListener(DeleteClickListener2 parent, DashboardItem item, ActionDialog dialog) {
        this.parent = parent;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        parent.adapter.startRotate(item.likeButton, R.drawable.dashboard_common_loading);
        // The layout stays disabled until DeleteResultUiTask re-enables it, so the item cannot
        // start a second delete while one is running.
        item.likeLayout.setEnabled(false);
        dialog.dismiss();
        new DeleteRequestThread(this).start();
    }
}
