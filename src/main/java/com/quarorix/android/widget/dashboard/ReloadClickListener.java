/*
 * Action for the menu's unfollow item: it closes the dialog and, if no FollowTask is pending or
 * running, starts a new one on the fragment, as FollowClickListener does.
 */
package com.quarorix.android.widget.dashboard;

import android.os.AsyncTask;
import android.view.View;

import com.quarorix.android.widget.ui.ActionDialog;

final class ReloadClickListener implements View.OnClickListener {
	
	final BlogHomeFragment fragment;
	final ActionDialog dialog;
	
	ReloadClickListener(BlogHomeFragment owner, ActionDialog dialog) {
		fragment = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		if (fragment.loadTask == null || fragment.loadTask.getStatus() == AsyncTask.Status.FINISHED) {
			fragment.loadTask = new FollowTask(fragment);
			fragment.loadTask.execute();
		}
	}
}
