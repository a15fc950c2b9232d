package com.quarorix.android.widget.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that reports each change of its height, the new one and the old one, to a
 * listener: a screen that resizes for the soft keyboard becomes shorter when the keyboard opens
 * and taller when it closes.
 */
public class ResizeRelativeLayout extends RelativeLayout {

	private OnSizeChangedListener sizeChangedListener;

	public ResizeRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSizeChangedListener(OnSizeChangedListener listener) {
		sizeChangedListener = listener;
	}

	public void setSizeChangedListener(OnSizeChangedListener listener) {
		setOnSizeChangedListener(listener);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (sizeChangedListener != null) {
			sizeChangedListener.onSizeChanged(h, oldh);
		}
	}
}
