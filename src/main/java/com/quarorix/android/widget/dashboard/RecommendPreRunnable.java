/*
 * Prepares the recommend controls before the request. The animation plays only when the post is
 * not yet shared. The layout is disabled in every case until RecommendUiRunnable re-enables it.
 */
package com.quarorix.android.widget.dashboard;

import com.quarorix.android.util.ViewAnimationUtils;

final class RecommendPreRunnable implements Runnable {
	final RecommendClickListener owner;

	RecommendPreRunnable(RecommendClickListener recommendClickListener) {
		owner = recommendClickListener;
	}

	@Override
	public final void run() {
		if (!owner.owner.shared)
			ViewAnimationUtils.playRecommendAnimation(owner.owner.getActivity(),
					owner.owner.recommendButton);
		owner.owner.recommendLayout.setEnabled(false);
	}
}
