package com.quarorix.android.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.quarorix.android.widget.QuarorixHorizontalScrollView;

final class TagsEditorScrollTouchListener implements View.OnTouchListener {
    final TagsEditorActivity activity;
    final View firstView;
    final LinearLayout layout2;
    final View secondView;
    final QuarorixHorizontalScrollView sv;

    TagsEditorScrollTouchListener(TagsEditorActivity activity, QuarorixHorizontalScrollView sv, LinearLayout layout2, View firstView, View secondView) {
        this.activity = activity;
        this.sv = sv;
        this.layout2 = layout2;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The arrows are refreshed on every touch event. Returning false leaves the scrolling
        // itself to the scroll view.
        QuarorixHorizontalScrollView.updateArrows(this.layout2, this.firstView, this.secondView, this.sv);
        return false;
    }
}
