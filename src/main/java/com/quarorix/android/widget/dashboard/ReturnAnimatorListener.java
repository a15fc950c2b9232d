/*
 * Listener that BaseDashboardFragment.setupQuickReturn attaches to showAnimator. It holds the bar
 * view it brings back.
 */
package com.quarorix.android.widget.dashboard;

import com.nineoldandroids.animation.Animator;

import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Keeps owner.state in step with showAnimator's callbacks: start sets RETURNING, end sets ON_SCREEN,
 * cancel sets OFF_SCREEN.
 */
final class ReturnAnimatorListener
		implements Animator.AnimatorListener {
	final BaseDashboardFragment owner;

	final View view;

	ReturnAnimatorListener(
			BaseDashboardFragment baseDashboardFragment, View view) {
		owner = baseDashboardFragment;
		this.view = view;
	}

	@Override
	public final void onAnimationStart(Animator animator) {
		// API 10 及以下通过底部边距调整位置
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			// On old platforms the negative margin left by hiding is cleared before the slide
			// begins. The cast requires a RelativeLayout parent.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view
					.getLayoutParams();
			params.bottomMargin = 0;
			view.setLayoutParams(params);
		}
		// RETURNING lets onListScrolled cancel this return and start hiding if the list scrolls
		// down again.
		owner.state = TransitionState.RETURNING;
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
		owner.state = TransitionState.ON_SCREEN;
	}

	@Override
	public final void onAnimationCancel(Animator animator) {
		// When onListScrolled cancels this return it starts hideAnimator right after, whose
		// listener replaces OFF_SCREEN with HIDING.
		owner.state = TransitionState.OFF_SCREEN;
	}

	@Override
	public final void onAnimationRepeat(Animator animator) {
	}

}
