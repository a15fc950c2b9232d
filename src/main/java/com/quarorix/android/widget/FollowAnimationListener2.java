/*
 * Refreshes the nearby-blog list when the follow animation ends.
 */
package com.quarorix.android.widget;

import android.view.animation.Animation;

final class FollowAnimationListener2 implements Animation.AnimationListener {
	private final FollowClickListener5 listener;

	FollowAnimationListener2(FollowClickListener5 followClickListener) {
		listener = followClickListener;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The rebind lets bindView hide the follow button, because the click has already marked
		// the blog as followed.
		listener.adapter.notifyDataSetChanged();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
