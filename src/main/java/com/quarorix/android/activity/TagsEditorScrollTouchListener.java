/*
 * Touch listener that refreshes the tag strip's scroll arrows through
 * QuarorixHorizontalScrollView.updateArrows on every touch event.
 */
package com.quarorix.android.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.quarorix.android.widget.QuarorixHorizontalScrollView;

final class TagsEditorScrollTouchListener implements View.OnTouchListener {
    final TagsEditorActivity activity;
    final View firstView;
    final LinearLayout tagsLayout;
    final View secondView;
    final QuarorixHorizontalScrollView scrollView;

    TagsEditorScrollTouchListener(TagsEditorActivity activity, QuarorixHorizontalScrollView scrollView, LinearLayout tagsLayout, View firstView, View secondView) {
        this.activity = activity;
        this.scrollView = scrollView;
        this.tagsLayout = tagsLayout;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        QuarorixHorizontalScrollView.updateArrows(this.tagsLayout, this.firstView, this.secondView, this.scrollView);
        // Returning false lets the scroll view still receive and handle the touch itself, so the
        // arrows are recomputed on each event, including the down before scrolling starts.
        return false;
    }
}
