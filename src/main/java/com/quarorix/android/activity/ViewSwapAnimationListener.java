/*
 * Swaps the cover image and the player around an animation: at the start the cover shows over a
 * hidden player while the video starts; at the end the cover hides, the player shows and the video
 * pauses.
 */
package com.quarorix.android.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * 视频播放器和静态缩略图之间的轮换动画
 */
final class ViewSwapAnimationListener implements Animation.AnimationListener {
    final VideoEditLess14Activity activity;

    ViewSwapAnimationListener(VideoEditLess14Activity activity) {
        this.activity = activity;
    }

    /**
     * 动画结束时，把静态缩略图设置成不可见，播放器设置为可见
     */
    @Override
    public final void onAnimationEnd(Animation animation) {
        this.activity.coverView.setVisibility(View.INVISIBLE);
        this.activity.playerLayout.setVisibility(View.VISIBLE);
        this.activity.pauseVideo();
        // PlayerErrorListener also clears this cover animation.
        this.activity.coverView.clearAnimation();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    /**
     * 动画开始时，把播放器设置成不可见，设置静态缩略图为可见
     */
    @Override
    public final void onAnimationStart(Animation animation) {
        this.activity.coverView.setVisibility(View.VISIBLE);
        this.activity.playerLayout.setVisibility(View.INVISIBLE);
        // The video starts while hidden, so it has run for the animation's length by the time it
        // becomes visible.
        this.activity.videoView.start();
    }
}
