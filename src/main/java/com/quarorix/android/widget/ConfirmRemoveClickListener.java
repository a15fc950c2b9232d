/*
 * Runs when the remove confirmation is tapped: it drops the member from the adapter's list and
 * refreshes it at once, starts a MemberManageThread to send the removal, and dismisses the
 * confirmation dialog on the UI thread.
 */
package com.quarorix.android.widget;

import android.app.Activity;
import android.view.View;

import com.quarorix.android.widget.ui.ActionDialog;

final class ConfirmRemoveClickListener implements View.OnClickListener {

	final ActionDialog dialog;
	final RemoveMenuClickListener parent;

	ConfirmRemoveClickListener(RemoveMenuClickListener rmcl, ActionDialog a) {
        parent = rmcl;
        dialog = a;
    }

    @Override
    public void onClick(View v) {
        parent.parent.adapter.members.remove(parent.parent.member);
        parent.parent.adapter.notifyDataSetChanged();
        new MemberManageThread(parent.parent.adapter, parent.parent.member, MemberManageThread.ACTION_REMOVE).start();
        ((Activity) parent.parent.adapter.context).runOnUiThread(
                new DismissRemoveRunnable(this)
        );
    }
}
