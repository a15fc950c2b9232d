/*
 * Closes the create-topic activity, reached through the submit result and its task. It is posted
 * with a delay after a successful submission.
 */
package com.quarorix.android.activity;

final class FinishRunnable implements Runnable {
	final SubmitResultRunnable parent;

	FinishRunnable(SubmitResultRunnable parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		this.parent.task.activity.finish();
	}
}
