/*
 * Runs the selection sequence for a tapped publish icon. When the icon's enlarge animation starts,
 * it fades the whole panel and shrinks the other icon. When it ends, it settles the target blog
 * and asks the window to open the post editor. All views and animations are reached through the
 * touch listener's window.
 */
package com.quarorix.android.widget.ui;

import android.view.View;
import android.view.animation.Animation;

final class PublishItemSelectAnimListener implements Animation.AnimationListener {
    final View view;
    final PublishItemTouchListener touchListener;

    PublishItemSelectAnimListener(PublishItemTouchListener touchListener, View view) {
        this.touchListener = touchListener;
        this.view = view;
    }

    public final void onAnimationEnd(Animation animation) {
        // This must run before the arguments below are read, because it refreshes blogInfos and
        // may change selectedBlogIndex.
        this.touchListener.popup.restoreLastPostBlog();
        int postType;
        // The video icon maps to post type 4 and any other view maps to type 1; startPostActivity
        // records a different event for each.
        if (this.view == this.touchListener.popup.videoPostIcon) {
            postType = 4;
        } else {
            postType = 1;
        }
        touchListener.popup.startPostActivity(postType, "new", null,
                this.touchListener.popup.selectedBlogIndex,
                touchListener.popup.blogInfos[touchListener.popup.selectedBlogIndex].getBlogName());
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
        touchListener.popup.popLayout.startAnimation(touchListener.popup.touchUpFadeOutAnim);
        View[] views = {touchListener.popup.textPostIcon, touchListener.popup.videoPostIcon};
        // On devices without video support the video icon is hidden and has no touch listener, so
        // its slot is nulled and skipped by the loop.
        if (!PublishSelectWindow.isVideoSupported()) {
            views[1] = null;
        }
        int i = views.length;
        for (int index = 0; index < i; index++) {
            View temp = views[index];
            if (temp != this.view && temp != null) {
                temp.startAnimation(touchListener.popup.touchUpScaleSmallAnim);
            }
        }
    }

}
