/*
 * Listener that PublishItemTouchListener attaches to the shared cancel animation when a press
 * drags off an icon; it only acts when that animation ends.
 */
package com.quarorix.android.widget.ui;

import android.view.View;
import android.view.animation.Animation;

final class PublishItemCancelAnimListener implements Animation.AnimationListener {

    final View view;
    final PublishItemTouchListener touchListener;

    PublishItemCancelAnimListener(PublishItemTouchListener touchListener, View view) {
        this.touchListener = touchListener;
        this.view = view;
    }

    public final void onAnimationEnd(Animation animation) {
        // Detaches the finished cancel animation from the icon so it no longer applies to that
        // view.
        this.view.clearAnimation();
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }

}
