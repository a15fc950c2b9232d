package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.widget.ui.ActionDialog;

final class GroupChatDialogClickListener implements View.OnClickListener {

	final GroupChatActivity activity;

	final ActionDialog dialog;

	GroupChatDialogClickListener(final GroupChatActivity a, final ActionDialog d) {
		this.activity = a;
		this.dialog = d;
	}

	/**
	 * Dismisses the dialog first, then starts a LeaveGroupTask.
	 */
	public final void onClick(final View view) {
		this.dialog.dismiss();
		new LeaveGroupTask(this.activity, (byte) 0).execute();
	}
}
