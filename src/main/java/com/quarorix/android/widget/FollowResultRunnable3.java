/*
 * Runs on the UI thread after a follow request and shows the thread's message as a toast only when
 * the status is not 200.
 */
package com.quarorix.android.widget;

import com.quarorix.android.util.ActivityUtils;

final class FollowResultRunnable3 implements Runnable {
	private final FollowThread2 task;

	FollowResultRunnable3(FollowThread2 followThread) {
		task = followThread;
	}

	@Override
	public final void run() {
		if (task.status != 200) {
			ActivityUtils.sendToastBroadcast(task.listener.adapter.activity, task.message, false);
		}
	}
}
