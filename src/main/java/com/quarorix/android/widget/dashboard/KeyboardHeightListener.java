package com.quarorix.android.widget.dashboard;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.quarorix.android.util.DensityUtils;

/**
 * Grows the bottom spacer when the detail layout ends close to the scroll view's bottom, and
 * restores the first height seen otherwise.
 */
final class KeyboardHeightListener implements
		ViewTreeObserver.OnGlobalLayoutListener {
	final PostDetailFragment owner;
	int savedHeight;

	KeyboardHeightListener(PostDetailFragment postdetailfragment) {
		owner = postdetailfragment;
	}

	@Override
	public final void onGlobalLayout() {
		ViewGroup.LayoutParams layoutparams = owner.bottomSpaceView.getLayoutParams();
		// A saved height of zero is read again on the next pass.
		if (savedHeight == 0)
			savedHeight = layoutparams.height;
		int i = owner.detailLayout.getBottom();
		int j = owner.opAreaView.getHeight() / 2;
		int k = owner.opAreaView.getTop() - DensityUtils.dpToPx(44F);
		int l = i - owner.scrollView.getHeight();
		// With the op area 100px tall (j=50) and l=20, the spacer grows by 30.
		if (i > k)
			if (Math.abs(l) < j) {
				layoutparams.height = layoutparams.height + (j - l);
				owner.bottomSpaceView.setLayoutParams(layoutparams);
			} else if (Math.abs(l) > j && layoutparams.height != savedHeight) {
				layoutparams.height = savedHeight;
				owner.bottomSpaceView.setLayoutParams(layoutparams);
			}
	}
}
