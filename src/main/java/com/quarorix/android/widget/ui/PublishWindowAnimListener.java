/*
 * Listener on the select window's fade-out. It starts clearing the dim background as the fade
 * begins and, when the fade ends, posts the final dismissal instead of dismissing inside the
 * callback.
 */
package com.quarorix.android.widget.ui;

import android.view.animation.Animation;

final class PublishWindowAnimListener implements Animation.AnimationListener {
    final PublishSelectWindow popup;

    PublishWindowAnimListener(PublishSelectWindow popup) {
        this.popup = popup;
    }

    public final void onAnimationEnd(Animation animation) {
        popup.rootView.post(new PublishWindowDismissTask(this));
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
        // Reverses the 400 ms show transition over 300 ms.
        popup.backgroundTransition.reverseTransition(300);
    }
}
