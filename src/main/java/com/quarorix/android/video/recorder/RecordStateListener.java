/*
 * Notified with a recording state when that state changes.
 */
package com.quarorix.android.video.recorder;

public interface RecordStateListener {
	void onStateChanged(RecordState state);
}
