/*
 * Watches the follow-button animation. When the animation ends, it refreshes the owning adapter so
 * the rows redraw with the new following state. Start and repeat events are ignored.
 */
package com.quarorix.android.widget;

import android.view.animation.Animation;

final class FollowAnimationListener implements Animation.AnimationListener {
    final FollowClickListener3 parent;

    FollowAnimationListener(FollowClickListener3 followClickListener) {
        parent=followClickListener;
    }

    public final void onAnimationEnd(Animation animation) {
        parent.adapter.notifyDataSetChanged();
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
