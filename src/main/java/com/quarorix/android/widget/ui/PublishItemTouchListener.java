/*
 * Turns touches on a publish icon into press, cancel and select animations. At ACTION_DOWN the
 * icon's tag stores the rectangle it occupies in parent coordinates. A later move outside that
 * rectangle plays the cancel animation and clears the tag. An ACTION_UP inside it plays the
 * enlarge animation, whose listener starts the post.
 */
package com.quarorix.android.widget.ui;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

final class PublishItemTouchListener implements View.OnTouchListener {

    final PublishSelectWindow popup;

    PublishItemTouchListener(PublishSelectWindow popup) {
        this.popup = popup;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        Rect rect = (Rect) view.getTag();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Storing the bounds arms the MOVE and UP branches for this gesture. Returning false
            // leaves the event to the view's own handling.
            view.setTag(new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom()));
            view.startAnimation(this.popup.touchDownAnim);
            return false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && rect != null) {
            // Event coordinates are relative to the view, so adding left and top puts them in the
            // stored rectangle's parent space; for example, x 10 on a view at left 100 is checked
            // as 110.
            if (!rect.contains((int) event.getX() + view.getLeft(),
                    (int) event.getY() + view.getTop())) {
                // The shared cancel animation gets a fresh listener bound to this view each time,
                // replacing the previous one.
                this.popup.touchCancelAnim.setAnimationListener(new PublishItemCancelAnimListener(
                        this, view));
                view.startAnimation(this.popup.touchCancelAnim);
                // A null tag marks the gesture as cancelled, so the later ACTION_UP falls into the
                // false branch and selects nothing.
                view.setTag(null);
                return true;
            }
            return false;
        } else if (event.getAction() != MotionEvent.ACTION_UP || rect == null
                || !rect.contains((int) event.getX() + view.getLeft(),
                (int) event.getY() + view.getTop())) {
            return false;
        } else {
            // Selection happens only on an UP inside the stored rectangle of a gesture that was
            // never cancelled.
            this.popup.touchUpScaleLargeAnim.setAnimationListener(new PublishItemSelectAnimListener(
                    this, view));
            view.startAnimation(this.popup.touchUpScaleLargeAnim);
            return true;
        }
    }

}
