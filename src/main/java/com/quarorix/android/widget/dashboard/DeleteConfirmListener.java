/*
 * Runs when the delete item in the action dialog is chosen. It shows a loading animation on the
 * fragment's like button and disables the like layout so it can't be tapped again. It then
 * dismisses the dialog and starts the background delete thread.
 */
package com.quarorix.android.widget.dashboard;

import android.view.View;

import com.quarorix.android.R;
import com.quarorix.android.widget.ui.ActionDialog;

final class DeleteConfirmListener implements View.OnClickListener {
	final DeleteClickListener owner;
	final ActionDialog dialog;

	DeleteConfirmListener(DeleteClickListener deleteClickListener, ActionDialog actionDialog) {
		owner = deleteClickListener;
		dialog = actionDialog;
	}

	@Override
	public final void onClick(View view) {
		owner.owner.playAudioAnimation(owner.owner.likeButton, R.drawable.dashboard_common_loading);
		owner.owner.likeLayout.setEnabled(false);
		dialog.dismiss();
		(new DeletePostThread(this)).start();
	}
}
