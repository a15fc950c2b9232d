/*
 * Handles a menu item: it dismisses its dialog and opens BlogFollowerActivity for the group. It
 * passes actType 3, the member count as totalNum, the group id and the tag name as extras.
 */
package com.quarorix.android.activity;

import android.content.Intent;
import android.view.View;

import com.quarorix.android.widget.ui.ActionDialog;

final class ShowFollowersClickListener implements View.OnClickListener {
	final GroupChatActivity activity;
	final ActionDialog dialog;
	
	ShowFollowersClickListener(GroupChatActivity activity, ActionDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		// The dialog is dismissed before the new activity starts, so the menu does not stay open
		// over the chat.
		this.dialog.dismiss();
		Intent intent = new Intent(this.activity, BlogFollowerActivity.class);
		intent.putExtra("actType", 3);
		intent.putExtra("totalNum", this.activity.memberCount);
		intent.putExtra("groupid", this.activity.groupId);
		intent.putExtra("tagName", this.activity.tagName);
		this.activity.startActivity(intent);
	}
}
