/*
 * Recording lifecycle states, each tagged with an integer code.
 */
package com.quarorix.android.video.recorder;

public enum RecordState{
	PREPARING(0), RECORDING(1),STOPPING(2), STOPPED(3);
	private int code;
	private RecordState(int code){
		this.code = code;
	}
}
