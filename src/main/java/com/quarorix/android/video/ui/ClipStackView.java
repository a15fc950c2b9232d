/*
 * Keeps one ClipView per VideoClip, mirroring the recording's clip list. setClipStack adds views
 * for the clips already in the list, and onClipChanged appends one for each reported clip.
 * onClipInvalidated finds a clip's view through the tag that ClipView sets, then unregisters and
 * removes it. Each ClipView registers itself on its clip, so removal must also unregister it.
 */
package com.quarorix.android.video.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.quarorix.android.video.ClipListener;
import com.quarorix.android.video.model.VideoClip;
import com.quarorix.android.video.model.VideoClipList;
import com.quarorix.android.video.model.VideoState;

public class ClipStackView extends LinearLayout implements ClipListener {
	private VideoClipList clipStack;

	public ClipStackView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private ClipStackView(Context context) {
		super(context);
	}

	private void addAllClips() {

		for (VideoClip clip : clipStack) {
			ClipView view = new ClipView(getContext(), clip);
			addView(view);
		}
	}

	public ClipStackView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onReset() {
	}

	@Override
	public final void onContinuePrompt() {
	}

	@Override
	public final void onClipChanged(VideoClip clip) {
		ClipView view = new ClipView(getContext(), clip);
		addView(view);
	}

	@Override
	public final void onStateChanged(VideoState state) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
				getMeasuredWidth(), MeasureSpec.AT_MOST);
		int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
				getMeasuredHeight(), MeasureSpec.AT_MOST);
		for (int i = 0; i < getChildCount(); ++i) {
			getChildAt(i).measure(childWidthMeasureSpec,
					childHeightMeasureSpec);
		}
	}

	public final void setClipStack(VideoClipList clipStack) {
		// Existing children are kept, so calling this again appends another view per clip.
		this.clipStack = clipStack;
		for (VideoClip clip : this.clipStack) {
			ClipView view = new ClipView(getContext(), clip);
			addView(view);
		}
	}

	public final void updateClipViews() {
		// Unregisters every child from its clip but keeps the views in the layout. Every child
		// must be a ClipView tagged with its clip.
		for (int i = 0; i < getChildCount(); ++i) {
			ClipView view = (ClipView) getChildAt(i);
			VideoClip clip = (VideoClip) view.getTag();
			clip.removeListener(view);
		}
	}

	@Override
	public final void onClipStarted(VideoClip clip) {
	}

	@Override
	public final void onClipInvalidated(VideoClip clip) {
		// findViewWithTag matches the clip that the ClipView constructor set as the tag.
		ClipView view = (ClipView) findViewWithTag(clip);
		clip.removeListener(view);
		removeView(view);
	}
}
