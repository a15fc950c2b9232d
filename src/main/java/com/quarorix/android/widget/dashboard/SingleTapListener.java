/*
 * Extends the double-tap listener so a single tap is forwarded to the fragment's postLoadListener
 * as a click on the same view, while double taps still go to updateLike.
 */
package com.quarorix.android.widget.dashboard;

import android.view.View;

final class SingleTapListener extends DoubleClickListener {
	/**
	 * Refers to the same fragment as the inherited owner field.
	 */
	final PostDetailFragment owner2;

	SingleTapListener(PostDetailFragment postDetailFragment) {
		super(postDetailFragment);
		owner2 = postDetailFragment;
	}

	@Override
	public final boolean onSingleTap(View view) {
		owner2.postLoadListener.onClick(view);
		return true;
	}
}
