/*
 * Touch handler for the tab button that opens the publish popup. On press it stores the view's
 * bounds and plays the show animation. A move that leaves those bounds clears the stored bounds
 * and plays the hide animation. A release inside the bounds shows the popup at the bottom centre
 * of the anchor's window and plays the flash animation, unless the popup is already showing. The
 * stored rect is the state that links these events.
 */
package com.quarorix.android.activity;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

import com.quarorix.android.widget.ui.PublishSelectWindow;

final class TabPopupTouchListener implements View.OnTouchListener {
    final TabHomeBakActivity activity;
    final View anchorView;
    final Animation flashAnim;
    final AnimationSet hideAnim;
    final ImageView imageView;
    final PublishSelectWindow popup;
    final AnimationSet showAnim;
    /**
     * Null before the first press and after a move has left the pressed bounds.
     */
    private Rect touchRect;

    TabPopupTouchListener(TabHomeBakActivity activity, ImageView imageView, AnimationSet showAnim, AnimationSet hideAnim, PublishSelectWindow popup, View anchorView, Animation flashAnim) {
        this.activity = activity;
        this.imageView = imageView;
        this.showAnim = showAnim;
        this.hideAnim = hideAnim;
        this.popup = popup;
        this.anchorView = anchorView;
        this.flashAnim = flashAnim;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Remember the pressed view's bounds in parent coordinates and play the press animation.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.touchRect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
            this.imageView.startAnimation(this.showAnim);
        } else if (event.getAction() != MotionEvent.ACTION_MOVE || this.touchRect == null) {
            // Event coordinates are relative to the view, so its left and top are added before
            // testing against the parent-space rect.
            if (event.getAction() == MotionEvent.ACTION_UP && this.touchRect != null
                    && this.touchRect.contains(((int) event.getX()) + v.getLeft(), ((int) event.getY()) + v.getTop())) {
                // Reached only for an UP inside the stored bounds; other non-move events, and
                // moves after a cancel, fall through to return false.
                if (!this.popup.isShowing()) {
                    Activity currentFragment = this.activity.localActivityManager.getActivity(this.activity.tabActivityNames[this.activity.tabHost.getCurrentTab()]);
                    // The current tab's page has its adapter flushed before the popup is shown,
                    // but only if that page is a BaseDashboardActivity.
                    if (currentFragment instanceof BaseDashboardActivity) {
                        ((BaseDashboardActivity) currentFragment).flushAdapter();
                    }
                    this.popup.showAtLocation(this.anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    this.imageView.startAnimation(this.flashAnim);
                }
                // A release inside the bounds consumes the event even when the popup was already
                // showing.
                return true;
            }
        } else if (!this.touchRect.contains(((int) event.getX()) + v.getLeft(), ((int) event.getY()) + v.getTop())) {
            // Example of a cancel: bounds (200,0,300,80) and a move at view x 120, y 10 test the
            // point (320,10), which lies outside, so the press ends; the next UP then finds no
            // rect and does nothing.
            this.touchRect = null;
            this.imageView.startAnimation(this.hideAnim);
            return true;
        }
        // Unconsumed events, DOWN included, return false so the view still handles them itself.
        return false;
    }
}
