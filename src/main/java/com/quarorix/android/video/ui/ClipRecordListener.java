/*
 * Callbacks for a clip recording starting, stopping and reporting a success flag.
 */
package com.quarorix.android.video.ui;

public interface ClipRecordListener {
	void onRecordingChanged(boolean success);
	void onRecordingStarted();
	void onRecordingStopped();
}
