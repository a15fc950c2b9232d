/*
 * Two recording statuses, stopped and recording, each with an integer code.
 */
package com.quarorix.android.video.recorder;

public enum RecordStatus {
	STOPPED(0), RECORDING(1);
	private int code;
	private RecordStatus(int code){
		this.code = code;
	}
}
