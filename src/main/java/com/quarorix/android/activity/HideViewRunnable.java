/*
 * AutoHideTimerTask posts this to the UI thread, where it fades the page dots out over
 * animDuration.
 */
package com.quarorix.android.activity;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Fades out the page dots of the photo viewer.
 */
final class HideViewRunnable implements Runnable {
	final PhotoViewNewActivity activity;

	HideViewRunnable(PhotoViewNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Dots that are already hidden are left alone, so a second fade never starts on them.
		if (activity.navLayout.getVisibility() != View.VISIBLE) {
			return;
		}
		AlphaAnimation fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
		fadeAnimation.setDuration(activity.animDuration);
		activity.navLayout.startAnimation(fadeAnimation);
		activity.navLayout.setVisibility(View.GONE);
	}
}
