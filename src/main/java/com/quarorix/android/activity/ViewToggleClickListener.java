package com.quarorix.android.activity;

import android.view.View;

/**
 * A tap on the photos shows or hides the title bar; taps closer than the activity's interval to
 * the last one are ignored.
 */
final class ViewToggleClickListener implements View.OnClickListener {
	final PhotoViewActivity activity;
	final View navbar;

	ViewToggleClickListener(PhotoViewActivity activity, View navbar) {
		this.activity = activity;
		this.navbar = navbar;
	}

	@Override
	public final void onClick(View v) {
		long now = System.currentTimeMillis();
		if (now - this.activity.lastTime < this.activity.interval) {
			return;
		}
		this.activity.lastTime = now;
		if (this.navbar.getVisibility() == View.VISIBLE) {
			this.navbar.setVisibility(View.GONE);
		} else {
			this.navbar.setVisibility(View.VISIBLE);
		}
	}
}
