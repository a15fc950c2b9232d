/*
 * Forces the content box to a fixed aspect ratio inside the space offered, shrinking whichever
 * side is too long. setAspectRatio stores the reciprocal and requests layout. onMeasure then turns
 * that value into exact specs for the stock RelativeLayout measuring.
 */
package com.quarorix.android.video.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CamcorderPreviewLayout extends RelativeLayout {

	/**
	 * Holds 1 divided by the ratio passed to setAspectRatio. Until that call it is 0, so any
	 * positive width counts as width-limited and measures to zero content width.
	 */
	private double aspectRatio;

	public CamcorderPreviewLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	private CamcorderPreviewLayout(Context context) {
		super(context);
	}

	public CamcorderPreviewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setAspectRatio(double aspectRatio) {
		if (aspectRatio <= 0.0) {
			throw new IllegalArgumentException();
		}
		// Requesting layout only on a real change avoids a redundant measure pass. The comparison
		// is an exact double match.
		if (this.aspectRatio != 1.0 / aspectRatio) {
			this.aspectRatio = 1.0 / aspectRatio;
			requestLayout();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		int widthPadding = getPaddingLeft() + getPaddingRight();
		int heightPadding = getPaddingTop() + getPaddingBottom();
		widthSpecSize -= widthPadding;
		heightSpecSize -= heightPadding;
		// Example with reciprocal 0.75 and 1080 x 1920 content: 1080 > 1440 is false, so the
		// height becomes 1080 / 0.75 + 0.5, truncated to 1440.
		boolean widthLimited = (double) widthSpecSize > (double) heightSpecSize
				* aspectRatio;
		if (widthLimited) {
			widthSpecSize = (int) ((double) heightSpecSize * aspectRatio + 0.5);
		} else {
			heightSpecSize = (int) ((double) widthSpecSize / aspectRatio + 0.5);
		}
		heightSpecSize += heightPadding;
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSpecSize
				+ widthPadding, MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSpecSize,
				MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
