/*
 * When the user is logged in, toggles the post's recommendation and records an analytics event. A
 * runnable queued on the UI thread starts the animation and disables the layout, and a
 * RecommendThread sends the request.
 */
package com.quarorix.android.widget.dashboard;

import android.view.View;

import com.quarorix.android.util.ActivityUtils;

final class RecommendClickListener implements
		android.view.View.OnClickListener {
	final PostDetailFragment owner;

	RecommendClickListener(PostDetailFragment postDetailFragment) {
		owner = postDetailFragment;
	}

	/**
	 * The byte argument is ignored; this overload only delegates to the one-argument constructor.
	 */
	RecommendClickListener(PostDetailFragment postDetailFragment, byte byte0) {
		this(postDetailFragment);
	}

	@Override
	public final void onClick(View view) {
		if (owner.isLoggedIn()) {
			ActivityUtils.trackEventSimple("\u63A8\u8350\u6765\u81EA\u5355\u65E5\u5FD7\u9875\u9762");
			owner.getActivity().runOnUiThread(new RecommendPreRunnable(this));
			(new RecommendThread(this)).start();
		}
	}
}
