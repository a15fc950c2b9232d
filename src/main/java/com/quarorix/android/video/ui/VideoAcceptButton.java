/*
 * Button that is enabled only while the recorder reports STOPPED, updated on each record-state
 * change.
 */
package com.quarorix.android.video.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.quarorix.android.video.recorder.RecordState;
import com.quarorix.android.video.recorder.RecordStateListener;

public class VideoAcceptButton extends Button implements RecordStateListener {
	public static final String TAG = "VideoAcceptButton";
	/**
	 * Starts as STOPPED, so the constructors' updateEnabled leaves the button enabled until
	 * another state arrives.
	 */
	private RecordState recordingState = RecordState.STOPPED;

	private VideoAcceptButton(Context context) {
		super(context);
		updateEnabled();
	}

	public VideoAcceptButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		updateEnabled();
	}

	public VideoAcceptButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		updateEnabled();
	}

	private void updateEnabled() {
		// Any other state, including null, disables the button.
		if (recordingState == RecordState.STOPPED) {
			setEnabled(true);
		} else {
			setEnabled(false);
		}
	}

	@Override
	public final void onStateChanged(RecordState state) {
		recordingState = state;
		updateEnabled();
	}
}
