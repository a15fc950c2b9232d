/*
 * One-shot pre-draw listener that updates the tag strip's scroll arrows through
 * QuarorixHorizontalScrollView.updateArrows once layout is done, then removes itself from the
 * third view's tree observer.
 */
package com.quarorix.android.activity;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.quarorix.android.widget.QuarorixHorizontalScrollView;

final class TagsEditorPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final TagsEditorActivity activity;
    final View firstView;
    final LinearLayout tagsLayout;
    final QuarorixHorizontalScrollView scrollView;
    final View secondView;
    final View thirdView;

    TagsEditorPreDrawListener(TagsEditorActivity activity, QuarorixHorizontalScrollView scrollView, LinearLayout tagsLayout, View firstView, View secondView, View thirdView) {
        this.activity = activity;
        this.scrollView = scrollView;
        this.tagsLayout = tagsLayout;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
    }

    @Override
    public final boolean onPreDraw() {
        QuarorixHorizontalScrollView.updateArrows(this.tagsLayout, this.firstView, this.secondView, this.scrollView);
        // Removing itself here limits the update to a single draw; this only detaches it if it was
        // added to thirdView's observer.
        this.thirdView.getViewTreeObserver().removeOnPreDrawListener(this);
        // Returning true lets the pending draw go ahead.
        return true;
    }
}
