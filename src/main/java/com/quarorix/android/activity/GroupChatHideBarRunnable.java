/*
 * Hides the group chat footer view while keeping its space in the layout, and removes its padding.
 */
package com.quarorix.android.activity;

import android.view.View;

final class GroupChatHideBarRunnable implements Runnable {

	final GroupChatActivity activity;

	GroupChatHideBarRunnable(final GroupChatActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		this.activity.footerView.setVisibility(View.INVISIBLE);
		this.activity.footerView.setPadding( 0, 0, 0, 0);
	}
}
