/*
 * Shows a blinking marker whose left margin follows the recorded duration across the screen width,
 * so it sits at the end of the recorded progress. Record-state events pause or restart the blink.
 * Clip events move the marker. A soft-deleted state, a reset or a full controller hides it. The
 * controller passed to setController supplies the duration, busy and full state. refresh and both
 * onStateChanged callbacks call isFull or isBusy without a null check, so the controller must be
 * set before those run.
 */
package com.quarorix.android.video.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quarorix.android.R;
import com.quarorix.android.util.DensityUtils;
import com.quarorix.android.video.CamcorderController;
import com.quarorix.android.video.ClipListener;
import com.quarorix.android.video.model.VideoClip;
import com.quarorix.android.video.model.VideoState;
import com.quarorix.android.video.recorder.RecordState;
import com.quarorix.android.video.recorder.RecordStateListener;

public class CamcorderBlinker extends ImageView implements
		RecordStateListener, ClipListener {
	private Animation blinkAnimation;
	private CamcorderController controller;
	/**
	 * Screen width in pixels, read once at construction and used as the full length of the
	 * progress track.
	 */
	private int screenWidth;

	private CamcorderBlinker(Context context) {
		super(context);
		this.screenWidth = DensityUtils.getScreenWidth();
		initAnimation();
	}

	public CamcorderBlinker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.screenWidth = DensityUtils.getScreenWidth();
		initAnimation();
	}

	public CamcorderBlinker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.screenWidth = DensityUtils.getScreenWidth();
		initAnimation();
	}

	private void initAnimation() {
		blinkAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.camcorder_blinker);
	}

	private void updatePosition() {
		// A missing controller leaves the marker where it is, so setController and the clip
		// callbacks are safe to call before a controller exists.
		if (this == null || controller == null)
			return;
		int elapsedTime = controller.getDuration();
		int start = (int) getResources().getDimension(R.dimen.blinker_initial_left_offset);
		// Example: 4000 of ClipView's 8000 on a 1080-pixel screen with a 20-pixel offset gives 0.5
		// * 1080 - 20 = 520.
		double xPosition = (double) elapsedTime
				/ (double) ClipView.MAX_DURATION * this.screenWidth  - start;
		// Right-most margin that still keeps the marker on screen. With offset 20 and a
		// 40-pixel-wide marker on 1080 it is 20 + 1040 = 1060. A position at or past it leaves the
		// layout unchanged and is only logged.
		int maxVisibleSpace = start + (screenWidth - getMeasuredWidth());
		if((int)xPosition < maxVisibleSpace) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();
			params.setMargins((int) xPosition, screenWidth, -maxVisibleSpace, 0);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			this.setLayoutParams(params);
		}
		else {
			Log.v("CamcorderBlinker", "xPosition:" + xPosition);
		}
	}

	private void showBlinker() {
		this.startAnimation(blinkAnimation);
		this.setVisibility(View.VISIBLE);
	}

	public final void hide() {
		this.clearAnimation();
		this.setVisibility(View.GONE);
	}

	public final void refresh() {
		// The controller must be non-null here. A full controller hides the marker; otherwise the
		// marker is shown and moved to the current duration.
		if (controller.isFull()) {
			hide();
		} else {
			showBlinker();
			updatePosition();
		}
	}

	public final void setController(CamcorderController controller) {
		this.controller = controller;
		updatePosition();
	}

	@Override
	public final void onClipChanged(VideoClip clip) {
	}

	@Override
	public final void onStateChanged(VideoState state) {
		// Soft delete hides the marker. Any other state shows it only while the controller is not
		// busy.
		if (state == VideoState.SOFT_DELETED) {
			hide();
		} else if (!controller.isBusy()) {
			showBlinker();
		}
	}

	@Override
	public final void onStateChanged(RecordState state) {
		// Recording stops the blink but leaves visibility as it is. Any other state restarts the
		// blink only while the controller is not busy.
		if (state == RecordState.RECORDING) {
			this.clearAnimation();
		} else if (!controller.isBusy()) {
			this.startAnimation(blinkAnimation);
		}
	}

	@Override
	public final void onReset() {
		hide();
	}

	@Override
	public final void onContinuePrompt() {
	}

	@Override
	public final void onClipStarted(VideoClip clip) {
		updatePosition();
	}

	@Override
	public final void onClipInvalidated(VideoClip clip) {
		showBlinker();
		updatePosition();
	}
}
