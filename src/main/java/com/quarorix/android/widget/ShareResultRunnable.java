/*
 * Finishes a share request on the UI thread: it shows a toast with the error unless the status is
 * 200, clears the post's pending entry and refreshes the list.
 */
package com.quarorix.android.widget;

import com.quarorix.android.util.ActivityUtils;

final class ShareResultRunnable implements Runnable {
	final ShareRequestThread task;
	
	ShareResultRunnable(ShareRequestThread task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		if(task.status != 200) {
			ActivityUtils.sendToastBroadcast(task.clickListener.adapter.context, task.errorMessage, false);
		}
		task.clickListener.adapter.shareRequests.remove(task.item.postId);
		task.clickListener.adapter.notifyDataSetChanged();
	}
}
