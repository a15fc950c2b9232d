/*
 * Animation listener that, when an animation ends, clears the image view's animation and makes it
 * INVISIBLE, but only if the publish popup is showing at that moment.
 */
package com.quarorix.android.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.quarorix.android.widget.ui.PublishSelectWindow;

final class PopupAnimationEndListener implements Animation.AnimationListener {
    final TabHomeBakActivity activity;
    final PublishSelectWindow popup;
    final ImageView view;

    PopupAnimationEndListener(TabHomeBakActivity activity, PublishSelectWindow popup, ImageView view) {
        this.activity = activity;
        this.popup = popup;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // If the popup is no longer showing, the view keeps whatever state it has.
        if (this.popup.isShowing()) {
            this.view.clearAnimation();
            this.view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
