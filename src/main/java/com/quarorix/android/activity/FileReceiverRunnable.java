/*
 * UI-thread step that reads the file path, queue id and watermark name from a broadcast and opens
 * the dashboard's progress dialog for that watermark.
 */
package com.quarorix.android.activity;

import android.content.Intent;

final class FileReceiverRunnable implements Runnable {
	final DashboardFileReceiver receiver;
	final Intent intent;

	FileReceiverRunnable(DashboardFileReceiver receiver, Intent intent) {
		this.receiver = receiver;
		this.intent = intent;
	}

	@Override
	public final void run() {
		String filePath = this.intent.getStringExtra("filePath");
		// getStringExtra returns null for an absent key, so any missing extra reaches
		// showWatermark as null.
		String path = this.intent.getStringExtra("queueId");
		String watermarkName = intent.getStringExtra("watermarkname");
		this.receiver.activity.progressDialog.showWatermark(filePath, path, watermarkName);
	}
}
