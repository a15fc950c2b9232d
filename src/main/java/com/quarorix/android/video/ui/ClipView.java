/*
 * Draws one clip as a colored bar whose width is the clip's share of an 8000-unit maximum
 * duration. The view registers on its clip at construction, recolors on state changes and
 * re-measures on clip changes. It stores the clip as its tag so a parent can find it.
 */
package com.quarorix.android.video.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.quarorix.android.R;
import com.quarorix.android.video.model.VideoClip;
import com.quarorix.android.video.model.VideoClipListener;
import com.quarorix.android.video.model.VideoState;

public final class ClipView extends LinearLayout implements VideoClipListener {
	/**
	 * Full-width duration, also read by CamcorderBlinker to place its marker.
	 */
	public final static int MAX_DURATION = 8000;
	private final VideoClip clip;
	private final View progressBar;

	public ClipView(Context context, VideoClip clip) {
		super(context);

		// The tag lets ClipStackView look this view up by clip.
		setTag(clip);
		this.clip = clip;
		this.clip.addListener(this);

		progressBar = new View(context);
		addView(progressBar);
		updateProgressColor(clip.getState(), progressBar);
	}

	private static void updateProgressColor(VideoState state, View view) {
		// States other than these three keep the previous background.
		if (state == VideoState.RECORDING || state == VideoState.RECORDED) {
			view.setBackgroundResource(R.drawable.camera_video_progress_green);
		} else if (state == VideoState.SOFT_DELETED) {
			view.setBackgroundResource(R.drawable.camera_video_progress_red);
		}
	}

	@Override
	public final void onClipChanged(VideoClip clip) {
		// The duration may have changed, so the width must be measured again.
		requestLayout();
	}

	@Override
	public final void onStateChanged(VideoState state) {
		updateProgressColor(state, progressBar);
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		// Example: a 1080-pixel spec and a 2000 duration give 1080 * 0.25 = 270. Durations past
		// 8000 give a width larger than the spec.
		int width = (int) ((float) widthSpecSize * ((float) clip.getDuration() / (float) MAX_DURATION));
		int progressbarWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width,
				MeasureSpec.EXACTLY);
		progressBar.measure(progressbarWidthMeasureSpec, heightMeasureSpec);

		setMeasuredDimension(width, heightSpecSize);
	}
}
