/*
 * Watches layout passes of the post detail screen and adjusts the height of a bottom spacer view.
 * The adjustment is based on where the detail content ends relative to the scroll view and the
 * operation area.
 */
package com.quarorix.android.widget.dashboard;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.quarorix.android.util.DensityUtils;

final class KeyboardHeightListener implements
		ViewTreeObserver.OnGlobalLayoutListener {
	final PostDetailFragment owner;
	/**
	 * Spacer height captured on the first layout pass, or the first pass that sees a nonzero
	 * height; used to restore the spacer later.
	 */
	int savedHeight;

	KeyboardHeightListener(PostDetailFragment postDetailFragment) {
		owner = postDetailFragment;
	}

	@Override
	public final void onGlobalLayout() {
		ViewGroup.LayoutParams layoutparams = owner.bottomSpaceView.getLayoutParams();
		if (savedHeight == 0)
			savedHeight = layoutparams.height;
		int detailBottom = owner.detailLayout.getBottom();
		int halfOpHeight = owner.opAreaView.getHeight() / 2;
		int opAreaLimit = owner.opAreaView.getTop() - DensityUtils.dpToPx(44F);
		// overflow is how far the detail bottom lies past the scroll view's height, and it is
		// negative when the content ends inside it. The spacer changes only when the detail bottom
		// passes the point 44dp above the op area's top.
		int overflow = detailBottom - owner.scrollView.getHeight();
		// With the op area 100px tall (halfOpHeight=50) and overflow=20, the spacer grows by 30.
		if (detailBottom > opAreaLimit)
			if (Math.abs(overflow) < halfOpHeight) {
				layoutparams.height = layoutparams.height + (halfOpHeight - overflow);
				owner.bottomSpaceView.setLayoutParams(layoutparams);
			} else if (Math.abs(overflow) > halfOpHeight && layoutparams.height != savedHeight) {
				layoutparams.height = savedHeight;
				owner.bottomSpaceView.setLayoutParams(layoutparams);
			}
	}
}
