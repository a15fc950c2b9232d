/*
 * Global layout listener for the tag list. While the list sits at its very top, it stretches the
 * last row so the rows reach the list's bottom. It puts that row back to its original height once
 * the stretch is no longer needed. Across callbacks it remembers the stretched view and its
 * original measured height. It reads the fragment's scroll state, operation area and list view.
 */
package com.quarorix.android.widget.dashboard;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.quarorix.android.util.DensityUtils;

final class ListHeightAdjuster implements ViewTreeObserver.OnGlobalLayoutListener {
    final TagDetailFragment fragment;
    /**
     * The row stretched most recently; null until the first stretch.
     */
    View adjustedView;
    /**
     * Measured height of the first row ever stretched, captured once; 0 means not captured yet.
     * Every later restore uses this one value.
     */
    int baseHeight;

    ListHeightAdjuster(TagDetailFragment fragment) {
        this.fragment = fragment;
        this.adjustedView = null;
        this.baseHeight = 0;
    }

    @Override
    public final void onGlobalLayout() {
        int childCount;
        childCount = this.fragment.listView.getRefreshableView().getChildCount();
        // Acts only with no scroll offset and first visible item 0; in any other position the rows
        // are left alone.
        if (this.fragment.lastY == 0 && this.fragment.lastFirstVisible == 0) {
            if (childCount > 2) {
                // limitTop lies 44 dp above the top of the operation area.
                int limitTop = this.fragment.operationArea.getTop() - DensityUtils.dpToPx(44.0F);
                int listHeight = this.fragment.listView.getHeight();
                View secondLast = this.fragment.listView.getRefreshableView().getChildAt(childCount - 2);
                View last = this.fragment.listView.getRefreshableView().getChildAt(childCount - 1);
                if (secondLast != null && last != null) {
                    int secondLastBottom = secondLast.getBottom();
                    int lastBottom = last.getBottom();
                    // Stretch when the second-last row already ends below limitTop but the last
                    // row ends inside the list.
                    if (secondLastBottom > limitTop && lastBottom <= listHeight) {
                        this.adjustedView = last;
                        ViewGroup.LayoutParams layoutParams = this.adjustedView.getLayoutParams();
                        if (this.baseHeight == 0) {
                            this.baseHeight = this.adjustedView.getMeasuredHeight();
                        }

                        // A height of 0 or less (MATCH_PARENT is -1, WRAP_CONTENT is -2) is
                        // replaced by baseHeight plus the gap, while a fixed height grows by the
                        // gap. Example: listHeight 1200, lastBottom 1100, baseHeight 80 gives 80 +
                        // 100 + 1 = 181. The extra 1 leaves the row 1 px below the list, so the
                        // next pass neither stretches again nor restores.
                        if (layoutParams.height <= 0) {
                            layoutParams.height = this.baseHeight + listHeight - lastBottom + 1;
                        } else {
                            layoutParams.height += listHeight - lastBottom + 1;
                        }

                        last.setLayoutParams(layoutParams);
                    } else if (this.adjustedView != null && this.baseHeight != 0) {
                        ViewGroup.LayoutParams layoutParams = this.adjustedView.getLayoutParams();
                        // When a different row is now last, the previously stretched row is put
                        // back to baseHeight if it isn't already.
                        if (last != this.adjustedView) {
                            if (layoutParams.height != this.baseHeight) {
                                layoutParams.height = this.baseHeight;
                                this.adjustedView.setLayoutParams(layoutParams);
                            }
                        } else if (lastBottom - listHeight > 1) {
                            layoutParams.height = this.baseHeight;
                            last.setLayoutParams(layoutParams);
                        }
                    }
                }
            }
        }

    }
}
