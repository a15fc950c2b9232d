/*
 * Shutter ImageView whose drawable and enabled flag follow the controller and the last record
 * state. Record-state and clip events mostly funnel into updateBackground, which picks the look by
 * priority. isEnabled adds its own veto on top of the stored flag. setController does not refresh
 * the look, so the look changes only on the next event.
 */
package com.quarorix.android.video.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quarorix.android.R;
import com.quarorix.android.video.CamcorderController;
import com.quarorix.android.video.ClipListener;
import com.quarorix.android.video.model.VideoClip;
import com.quarorix.android.video.model.VideoState;
import com.quarorix.android.video.recorder.RecordState;
import com.quarorix.android.video.recorder.RecordStateListener;

public class VideoShutterButton extends ImageView implements RecordStateListener, ClipListener {
	/**
	 * Starts as STOPPED. A null state passed to onStateChanged makes isEnabled return false.
	 */
	private RecordState recordingState = RecordState.STOPPED;
	private CamcorderController controller;
	
	public VideoShutterButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Same rules as updateBackground, without the layout request.
	 */
	private void updateBackgroundForStart() {
		if (controller == null) {
			setBackgroundResource(R.drawable.camera_shoot_buttonbar_button_default);
			setEnabled(false);
		} else if (controller.isDisabled()) {
			setBackgroundResource(R.drawable.camera_shoot_buttonbar_button_default);
			setEnabled(false);
		} else if (controller.isBusy()) {
			setBackgroundResource(R.drawable.camera_shoot_buttonbar_button_default_pressed);
			setEnabled(false);
		} else if (recordingState == RecordState.RECORDING || recordingState == RecordState.PREPARING) {
			setBackgroundResource(R.drawable.camera_shoot_buttonbar_button_default_pressed);
			setEnabled(true);
		} else if (recordingState == RecordState.STOPPED|| recordingState == RecordState.STOPPING) {
			setBackgroundResource(R.drawable.camera_shoot_buttonbar_button_default);
			setEnabled(true);
		}
	}

	private void updateBackground() {
		// Checks run in priority order: missing controller, disabled controller, busy controller,
		// then record state. A null or other state leaves the previous drawable and flag.
		if (controller == null) {
			setBackgroundResource(R.drawable.camera_shoot_buttonbar_button_default);
			setEnabled(false);
		} else if (controller.isDisabled()) {
			setBackgroundResource(R.drawable.camera_shoot_buttonbar_button_default);
			setEnabled(false);
		} else if (controller.isBusy()) {
			setBackgroundResource(R.drawable.camera_shoot_buttonbar_button_default_pressed);
			setEnabled(false);
		} else if (recordingState == RecordState.RECORDING || recordingState == RecordState.PREPARING) {
			setBackgroundResource(R.drawable.camera_shoot_buttonbar_button_default_pressed);
			setEnabled(true);
		} else if (recordingState == RecordState.STOPPED|| recordingState == RecordState.STOPPING) {
			setBackgroundResource(R.drawable.camera_shoot_buttonbar_button_default);
			setEnabled(true);
		}
		// A layout pass follows, since the new background drawable can change the view's size.
		requestLayout();
	}

	@Override
	public final void onReset() {
		updateBackground();
	}

	@Override
	public final void onContinuePrompt() {
	}

	@Override
	public final void onStateChanged(RecordState state) {
		recordingState = state;
		updateBackground();
	}

	public final void setController(CamcorderController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClipChanged(VideoClip clip) {
		updateBackground();
	}

	@Override
	public final void onStateChanged(VideoState state) {
		updateBackground();
	}

	@Override
	public final void onClipStarted(VideoClip clip) {
	}

	@Override
	public final void onClipInvalidated(VideoClip clip) {
		updateBackground();
	}

	@Override
	public boolean isEnabled() {
		// Example: while RECORDING, updateBackground stores enabled as true, yet this returns
		// false. A null state or a busy controller also returns false, whatever the stored flag.
		if(recordingState == RecordState.RECORDING || recordingState == null || (controller != null && controller.isBusy()))
			return false;
		return super.isEnabled();
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
	}
}
