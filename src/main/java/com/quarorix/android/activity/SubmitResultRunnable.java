/*
 * UI-thread follow-up to CreateActivityTask that dismisses the progress dialog and shows the
 * task's message. On success it also logs an event, disables the confirm button and finishes the
 * activity two seconds later.
 */
package com.quarorix.android.activity;

import com.quarorix.android.util.ActivityUtils;

final class SubmitResultRunnable implements Runnable {
	final CreateActivityTask task;

	SubmitResultRunnable(CreateActivityTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		ActivityUtils.dismissProgressOnUi(this.task.activity,
				this.task.activity.progressDialog);
		ActivityUtils.sendToastBroadcast(this.task.activity, this.task.message,
				this.task.success);
		if (this.task.success) {
			ActivityUtils.trackEventNoSession("发起话题量");
			// Disabling the button blocks a second submission during the 2000 ms before the
			// activity finishes.
			this.task.activity.confirmButton.setEnabled(false);
			this.task.activity.confirmButton.postDelayed(new FinishRunnable(this),
					2000L);
		}
	}
}
