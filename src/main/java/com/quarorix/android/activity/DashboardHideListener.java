/*
 * Tracks the dashboard's hide animation in the activity's scrollState. It sets HIDING at start and
 * OFF_SCREEN at end, and returns to ON_SCREEN if the animation is cancelled.
 */
package com.quarorix.android.activity;

import com.nineoldandroids.animation.Animator;

import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

final class DashboardHideListener implements Animator.AnimatorListener {

	/**
	 * offset is the distance later used as a negative bottom margin.
	 */
	DashboardHideListener(BaseDashboardActivity dashboardActivity, View view, float offset) {
		activity = dashboardActivity;
		this.view = view;
		bottomOffset = offset;
	}

	@Override
	public final void onAnimationStart(Animator animation) {
		activity.scrollState = ScreenState.HIDING;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		activity.scrollState  = ScreenState.OFF_SCREEN;
		// On API 10 and below, the animation does not move the view's layout position. The end
		// step therefore sets a negative bottom margin of the truncated offset, so 120.7 becomes
		// -120. The view's params must be RelativeLayout params or the cast throws.
		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
			params.bottomMargin = -(int) bottomOffset;
			view.setLayoutParams(params);
		}
	}

	@Override
	public final void onAnimationCancel(Animator animation) {
		// A cancelled hide is recorded as the dashboard still being on screen.
		activity.scrollState = ScreenState.ON_SCREEN;
	}

	@Override
	public final void onAnimationRepeat(Animator animation) {
	}

	final BaseDashboardActivity activity;
	final float bottomOffset;
	final View view;
}
