/*
 * Measures like a plain SurfaceView, then replaces the height with the measured width so the
 * surface is always square. For example, a 1080 x 1920 result becomes 1080 x 1080.
 */
package com.quarorix.android.video.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SquareSurfaceView extends SurfaceView {
	public SquareSurfaceView(Context context) {
		super(context);
	}

	public SquareSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SquareSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}
}
