/*
 * HorizontalScrollView that shows or hides left and right arrow views depending on whether more
 * content lies off screen to either side. The content and arrows are set through setters and must
 * be set before the first fling.
 */
package com.quarorix.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class QuarorixHorizontalScrollView
        extends HorizontalScrollView {

    public QuarorixHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Shows the left/right arrows only when there is more content to scroll to on that side.
    public static void updateArrows(View content, View leftArrow, View rightArrow, View horizontalView) {
        // Example: with a 300px view and content ending at 800px, scrollX 0 hides the left arrow
        // and shows the right one, and scrollX 500 gives 800 − 500 − 300 = 0, which hides the
        // right arrow.
        int totalWidth = content.getRight();
        int scrollX = horizontalView.getScrollX();
        // When the content fits inside the view, both arrows are left as they are.
        if (horizontalView.getWidth() < totalWidth) {
            if (scrollX == 0) {
                leftArrow.setVisibility(View.GONE);
            } else {
                leftArrow.setVisibility(View.VISIBLE);
            }
            if (totalWidth - scrollX - horizontalView.getWidth() == 0) {
                rightArrow.setVisibility(View.GONE);
            } else {
                rightArrow.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void setLeftArrow(View leftArrow) {
        this.leftArrow = leftArrow;
    }

    public final void setRightArrow(View rightArrow) {
        this.rightArrow = rightArrow;
    }

    public final void setContent(View content) {
        this.content = content;
    }

    @Override
    public void fling(int velocityY) {
        super.fling(velocityY);
        // This runs as soon as the fling starts, so it uses the scroll position at that moment,
        // not where the fling stops.
        updateArrows(content, leftArrow, rightArrow, this);
    }

    private View rightArrow;
    private View content;
    private View leftArrow;
}
