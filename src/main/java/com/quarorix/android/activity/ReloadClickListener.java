package com.quarorix.android.activity;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
	final GroupChatActivity activity;
	
	ReloadClickListener(GroupChatActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// Clicks are ignored while the loading view is visible, so a reload never starts over a
		// running one.
		if ((this.activity.loadingView == null)
				|| (this.activity.loadingView.getVisibility() != View.VISIBLE))
			this.activity.buildMenuDialog();
	}
}
