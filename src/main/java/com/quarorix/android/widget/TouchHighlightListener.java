/*
 * Shows a pressed background on a target view while a finger stays on the view this listener is
 * attached to. It restores the normal background on release, on cancel, or when a move leaves the
 * view. Returning false leaves the event unconsumed, so click handling still runs.
 */
package com.quarorix.android.widget;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

final class TouchHighlightListener implements View.OnTouchListener {
    final UappAdapter adapter;
    final View targetView;
    final int pressedBackground;
    final int normalBackground;

    /**
     * The attached view's rect in its parent's coordinates, taken on ACTION_DOWN; it is null once
     * a move leaves the view, so later moves just restore the normal background.
     */
    private Rect bounds;

    TouchHighlightListener(UappAdapter adapter, View targetView, int pressedBackground, int normalBackground) {
        this.adapter = adapter;
        this.targetView = targetView;
        this.pressedBackground = pressedBackground;
        this.normalBackground = normalBackground;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(),
                    v.getBottom());
            targetView.setBackgroundResource(pressedBackground);
        } else {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (bounds != null) {
                    // 将触摸点换算为父布局坐标
                    if (bounds.contains(
                            (int) event.getX() + bounds.left,
                            (int) event.getY() + bounds.top)) {
                        // The finger is still inside, so the pressed background stays.
                        return false;
                    } else {
                        bounds = null;
                    }
                }
            }
            targetView.setBackgroundResource(normalBackground);
        }
        return false;
    }
}
