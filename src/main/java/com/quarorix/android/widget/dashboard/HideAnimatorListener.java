/*
 * Listener that BaseDashboardFragment.setupQuickReturn attaches to hideAnimator. It holds the bar
 * view and the distance the bar hides by.
 */
package com.quarorix.android.widget.dashboard;

import com.nineoldandroids.animation.Animator;

import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Keeps owner.state in step with hideAnimator's callbacks: start sets HIDING, end sets OFF_SCREEN,
 * cancel sets ON_SCREEN.
 */
final class HideAnimatorListener
		implements Animator.AnimatorListener {
	final BaseDashboardFragment owner;

	final View view;

	final float height;

	HideAnimatorListener(
			BaseDashboardFragment baseDashboardFragment, View view, float height) {
		owner = baseDashboardFragment;
		this.view = view;
		this.height = height;
	}

	@Override
	public final void onAnimationStart(Animator animator) {
		owner.state = TransitionState.HIDING;
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
		owner.state = TransitionState.OFF_SCREEN;
		// API 10 及以下通过底部边距调整位置
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			// The cast requires the bar to sit in a RelativeLayout.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view
					.getLayoutParams();
			// A bar 48 px high ends with bottomMargin -48. ReturnAnimatorListener resets the
			// margin to 0 when showing starts.
			params.bottomMargin = -(int) height;
			view.setLayoutParams(params);
		}
	}

	@Override
	public final void onAnimationCancel(Animator animator) {
		// When onListScrolled cancels hiding it starts showAnimator right after, whose start
		// callback replaces this state with RETURNING.
		owner.state = TransitionState.ON_SCREEN;
	}

	@Override
	public final void onAnimationRepeat(Animator animator) {

	}
}
