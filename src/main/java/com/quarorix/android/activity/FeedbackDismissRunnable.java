/*
 * Runs on the UI thread to cancel the feedback screen's loading dialog once a submission has
 * ended.
 */
package com.quarorix.android.activity;

final class FeedbackDismissRunnable implements Runnable {

	final FeedbackSubmitRunnable task;

	FeedbackDismissRunnable(final FeedbackSubmitRunnable task) {
		this.task = task;
	}

	public final void run() {
		this.task.activity.loadingDialog.cancel();
	}
}
