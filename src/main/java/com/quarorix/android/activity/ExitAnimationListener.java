package com.quarorix.android.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * End of the black mask's fade-out on leaving the photo viewer: the thumbnail behind it shows
 * again and the viewer closes.
 */
final class ExitAnimationListener implements Animation.AnimationListener {
	final PhotoViewNewActivity activity;

	ExitAnimationListener(PhotoViewNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		activity.blackMask.setVisibility(View.INVISIBLE);
		ImageView thumbView = QuarorixApplication.getInstance().getBackgroundImage();
		if (thumbView != null) {
			thumbView.setVisibility(View.VISIBLE);
		}
		activity.onExitAnimationFinished();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
