/*
 * Forwards a tap to updateLike with true and no coordinates, unlike the double-tap path, which
 * passes screen coordinates.
 */
package com.quarorix.android.widget.dashboard;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	final PostDetailFragment owner;

	RefreshClickListener(PostDetailFragment postDetailFragment) {
		owner = postDetailFragment;
	}

	RefreshClickListener(PostDetailFragment postDetailFragment, byte byte0) {
		this(postDetailFragment);
	}

	@Override
	public final void onClick(View view) {
		owner.updateLike(true, null);
	}
}
