/*
 * Tracks a SnapshotActivity animation: passThrough is true while it runs. When it ends, the
 * activity goes back if shouldFinish is set, and otherwise passThrough is cleared.
 */
package com.quarorix.android.activity;

import android.view.animation.Animation;

final class SnapshotAnimationListener implements Animation.AnimationListener {
	final SnapshotActivity activity;

	SnapshotAnimationListener(SnapshotActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(final Animation animation){
		if (activity.shouldFinish) {
			activity.onBackPressed();
		} else {
			activity.passThrough = false;
		}
	}

	@Override
	public final void onAnimationRepeat(final Animation animation){
	}

	@Override
	public final void onAnimationStart(final Animation animation){
		activity.passThrough = true;
	}
}
