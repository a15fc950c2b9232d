/*
 * Handles the remove entry of the member menu by building a second dialog with one red confirm
 * item, then, on the UI thread, closing the menu and showing that dialog; nothing is removed until
 * the confirm item is tapped.
 */
package com.quarorix.android.widget;

import android.app.Activity;
import android.view.View;

import com.quarorix.android.widget.ui.ActionDialog;

final class RemoveMenuClickListener implements View.OnClickListener {

	final ActionDialog dialog;
	final MemberMenuClickListener parent;

	RemoveMenuClickListener(MemberMenuClickListener mmcl, ActionDialog a) {
        parent = mmcl;
        dialog = a;
    }

    @Override
    public void onClick(View v) {
        final ActionDialog confirm = new ActionDialog(parent.adapter.context);
        confirm.addRedItem("移 出", new ConfirmRemoveClickListener(this, confirm));
        ((Activity) parent.adapter.context).runOnUiThread(
                new DismissAndShowRunnable(this, confirm)
        );
    }
}
