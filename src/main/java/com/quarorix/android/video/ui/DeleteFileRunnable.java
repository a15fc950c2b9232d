package com.quarorix.android.video.ui;

import java.io.File;

/**
 * Deletes a recorder's output file that holds no data (the recording never started); a recorded
 * clip is kept.
 */
final class DeleteFileRunnable implements Runnable {
	final String path;

	DeleteFileRunnable(String path) {
		this.path = path;
	}

	@Override
	public final void run() {
		if (path == null) {
			return;
		}
		File file = new File(path);
		if (file.exists() && file.length() == 0) {
			file.delete();
		}
	}
}
