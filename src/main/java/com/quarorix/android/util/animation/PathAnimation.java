package com.quarorix.android.util.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves a view along a curve from (fromX, fromY) bent towards (controlX, controlY) to (toX, toY):
 * a quadratic Bezier, in the same coordinates as TranslateAnimation's absolute values.
 */
public class PathAnimation extends Animation {
	private final float fromX;
	private final float controlX;
	private final float fromY;
	private final float controlY;
	private final float toX;
	private final float toY;

	public PathAnimation(float fromX, float controlX, float fromY, float controlY, float toX,
			float toY) {
		this.fromX = fromX;
		this.controlX = controlX;
		this.fromY = fromY;
		this.controlY = controlY;
		this.toX = toX;
		this.toY = toY;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float u = 1 - interpolatedTime;
		float a = u * u;
		float b = 2 * u * interpolatedTime;
		float c = interpolatedTime * interpolatedTime;
		t.getMatrix().setTranslate(a * fromX + b * controlX + c * toX,
				a * fromY + b * controlY + c * toY);
	}
}
