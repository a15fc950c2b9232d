package com.quarorix.android.widget.dashboard;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	final PostDetailFragment owner;

	RefreshClickListener(PostDetailFragment postdetailfragment) {
		owner = postdetailfragment;
	}

	RefreshClickListener(PostDetailFragment postdetailfragment, byte byte0) {
		this(postdetailfragment);
	}

	@Override
	public final void onClick(View view) {
		// true with no coordinates is the button path; a double tap passes false and the touch
		// point.
		owner.updateLike(true, null);
	}
}
