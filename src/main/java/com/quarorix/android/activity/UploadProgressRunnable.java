/*
 * Applies an upload progress broadcast on the dashboard's handler by updating the adapter's
 * progress for the queue id. When the intent names a third-party app, it also reports that share
 * result to the enclosing TabHomeActivity.
 */
package com.quarorix.android.activity;

import android.app.Activity;
import android.content.Intent;

final class UploadProgressRunnable implements Runnable {
	final DashboardUploadReceiver receiver;
	final Intent intent;

	UploadProgressRunnable(DashboardUploadReceiver receiver, Intent intent) {
		this.receiver = receiver;
		this.intent = intent;
	}

	@Override
	public final void run() {
		// Missing extras default to 0 progress, a null queue id and no map clearing.
		int progress = this.intent.getIntExtra("progress", 0);
		String queueId = this.intent.getStringExtra("queueId");
		boolean cleanMap = this.intent.getBooleanExtra("cleanMap", false);
		this.receiver.activity.adapter.updateProgress(queueId, progress,
				cleanMap);
		if (this.intent.hasExtra("thirdPartAppName")) {
			Activity parent = this.receiver.activity.getParent();
			// Only a TabHomeActivity parent receives the share result. With any other parent, or
			// none, the result is dropped.
			if ((parent != null) && ((parent instanceof TabHomeActivity))) {
				String appName = this.intent.getStringExtra("thirdPartAppName");
				boolean success = this.intent
						.getBooleanExtra("success", false);
				((TabHomeActivity) parent).onThirdPartShareResult(appName,
						success);
			}
		}
	}
}
