/*
 * On click, dismisses the group chat action dialog and then starts a LeaveGroupTask for the
 * activity.
 */
package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.widget.ui.ActionDialog;

final class GroupChatDialogClickListener implements View.OnClickListener {

	final GroupChatActivity activity;

	final ActionDialog dialog;

	GroupChatDialogClickListener(final GroupChatActivity activity, final ActionDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public final void onClick(final View view) {
		this.dialog.dismiss();
		new LeaveGroupTask(this.activity, (byte) 0).execute();
	}
}
