/*
 * Tracks the dashboard's show animation in the activity's scrollState. It sets RETURNING at start
 * and ON_SCREEN at end, and OFF_SCREEN if the animation is cancelled, mirroring the hide listener.
 */
package com.quarorix.android.activity;

import com.nineoldandroids.animation.Animator;

import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

final class DashboardShowListener implements Animator.AnimatorListener {

	DashboardShowListener(BaseDashboardActivity dashboardActivity, View view) {
		activity = dashboardActivity;
		this.view = view;
	}

	@Override
	public final void onAnimationStart(Animator animation) {
		// On API 10 and below, the negative bottom margin left by the hide listener is reset to 0
		// before the animation runs, so the view is laid out in place again.
		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1){
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
			params.bottomMargin = 0;
			view.setLayoutParams(params);
		}
		activity.scrollState = ScreenState.RETURNING;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		activity.scrollState = ScreenState.ON_SCREEN;
	}

	@Override
	public final void onAnimationCancel(Animator animation) {
		activity.scrollState = ScreenState.OFF_SCREEN;
	}

	@Override
	public final void onAnimationRepeat(Animator animation) {
	}

	final BaseDashboardActivity activity;
	final View view;
}
