/*
 * Receives a recording status for a video key, with a timeInPast value.
 */
package com.quarorix.android.video.recorder;

public interface RecordListener {
	void onRecordStatus(String videoKey, RecordStatus recordStatus, long timeInPast);
}
