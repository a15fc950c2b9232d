/*
 * Lets the login screen react when a nineoldandroids animation completes, by passing the stored
 * activity to a static helper on LoginQuarorixActivity rather than calling a method on the
 * instance.
 */
package com.quarorix.android.activity;

import com.nineoldandroids.animation.Animator;

/**
 * Of the four callbacks only onAnimationEnd acts. It calls LoginQuarorixActivity.finishAnimation.
 */
final class AnimationEndListener implements Animator.AnimatorListener
{

	/**
	 * The activity whose finishAnimation step runs once the animation has ended.
	 */
	final LoginQuarorixActivity activity;

	AnimationEndListener(LoginQuarorixActivity loginQuarorixActivity) {
		activity = loginQuarorixActivity;
	}

	@Override 
	public final void onAnimationStart(Animator animation) {
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		LoginQuarorixActivity.finishAnimation(activity);
	}

	@Override
	public final void onAnimationCancel(Animator animation) {
	}

	@Override
	public final void onAnimationRepeat(Animator animation) {
	}
}
