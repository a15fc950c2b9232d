/*
 * Makes the group chat footer view visible and sets footerPaddingTop as both its top and bottom
 * padding, undoing GroupChatHideBarRunnable.
 */
package com.quarorix.android.activity;

import android.view.View;

final class GroupChatShowBarRunnable implements Runnable {

	final GroupChatActivity activity;

	GroupChatShowBarRunnable(final GroupChatActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		this.activity.footerView.setVisibility(View.VISIBLE);
		this.activity.footerView.setPadding( 0, this.activity.footerPaddingTop, 0, this.activity.footerPaddingTop);
	}
}
