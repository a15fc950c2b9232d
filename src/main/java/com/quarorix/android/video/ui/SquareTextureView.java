/*
 * Sizes the texture view as a square from the width spec size alone, ignoring the height spec and
 * both spec modes. An unspecified width spec of size 0 gives 0 x 0.
 */
package com.quarorix.android.video.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class SquareTextureView extends TextureView {
	public SquareTextureView(Context context) {
		super(context);
	}

	public SquareTextureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SquareTextureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int newSize = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(newSize, newSize);
	}
}
