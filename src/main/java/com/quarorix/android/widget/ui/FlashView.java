package com.quarorix.android.widget.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a ring at (firstValue, secondValue) with radius thirdValue. FlashViewAnimator moves the
 * three values by their steps, one frame each frameDelay ms, thinning the stroke, until they land
 * on their targets.
 */
public class FlashView extends View {

	float firstValue;
	float secondValue;
	float thirdValue;
	float firstStep;
	float secondStep;
	float thirdStep;
	float firstTarget;
	float secondTarget;
	float thirdTarget;
	int remainingSteps;
	int strokeWidth = 5;
	long frameDelay = 16;
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	final Handler handler = new Handler();
	final Runnable flashRunnable = new FlashViewAnimator(this);

	public FlashView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(strokeWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (thirdValue > 0) {
			canvas.drawCircle(firstValue, secondValue, thirdValue, paint);
		}
	}
}
