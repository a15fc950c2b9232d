/*
 * Before the sticker strip's next draw, scrolls the filter scroller so the selected sticker's
 * right edge lines up near screen center, then unregisters itself.
 */
package com.quarorix.android.activity;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.quarorix.android.R;
import com.quarorix.android.util.DensityUtils;

/**
 * 定位当前选中项
 */
final class ScrollToSelectedListener implements ViewTreeObserver.OnPreDrawListener {
	final PhotoFilterActivity activity;
	final LinearLayout llSticker;
	@Override
	public final boolean onPreDraw() {
		if (activity.waterMarkIndex != -1) {
			View childAt = llSticker.getChildAt(activity.waterMarkIndex);
			int center = DensityUtils.getScreenWidth() / 2 - DensityUtils.dpToPx(5f);
			int right = childAt.getRight();
			// Example: a 1080 px screen with 5 dp as 15 px gives center 525. A child ending at 900
			// scrolls to 375; a child ending left of center leaves the scroller where it is.
			int scrollTo = right - center;
			if (scrollTo > 0) {
				((HorizontalScrollView) activity.findViewById(R.id.filter_scrollview)).scrollTo(scrollTo, 0);
			}
		}

		llSticker.getViewTreeObserver().removeOnPreDrawListener(this);
		return true;
	}

	ScrollToSelectedListener(PhotoFilterActivity activity, LinearLayout llSticker) {
		this.activity = activity;
		this.llSticker = llSticker;
	}
}
