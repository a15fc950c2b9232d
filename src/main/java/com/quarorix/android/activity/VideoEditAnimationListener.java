/*
 * Ties playback to the progress indicator's animation. When the animation starts, the indicator is
 * shown, the play button hidden and the player started. When it ends, the indicator is hidden, the
 * play button restored, playback paused and the animation cleared.
 */
package com.quarorix.android.activity;

import android.view.View;
import android.view.animation.Animation;

final class VideoEditAnimationListener implements Animation.AnimationListener {
	final VideoEditActivity activity;
	VideoEditAnimationListener(VideoEditActivity videoEditActivity) {
		activity = videoEditActivity;
	}
	@Override
	public final void onAnimationEnd(Animation animation) {
		activity.progressIndicator.setVisibility(View.INVISIBLE);
        activity.playButton.setVisibility(View.VISIBLE);
        activity.pausePlayback();
        activity.progressIndicator.clearAnimation();
	}
	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
	@Override
	public final void onAnimationStart(Animation animation) {
		activity.progressIndicator.setVisibility(View.VISIBLE);
        activity.playButton.setVisibility(View.INVISIBLE);
        activity.player.start();
	}
}
