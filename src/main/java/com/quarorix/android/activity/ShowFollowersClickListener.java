package com.quarorix.android.activity;

import android.content.Intent;
import android.view.View;

import com.quarorix.android.widget.ui.ActionDialog;

/**
 * Click handler for the dialog item that opens the member list of this group chat.
 */
final class ShowFollowersClickListener implements View.OnClickListener {
	final GroupChatActivity activity;
	final ActionDialog dialog;
	
	ShowFollowersClickListener(GroupChatActivity paramGroupChatActivity, ActionDialog paramActionDialog) {
		this.activity = paramGroupChatActivity;
		this.dialog = paramActionDialog;
	}

	public final void onClick(View paramView) {
		this.dialog.dismiss();
		Intent localIntent = new Intent(this.activity, BlogFollowerActivity.class);
		// BlogFollowerActivity reads these four extras. actType is always 3 from this entry point,
		// and totalNum carries the activity's member count.
		localIntent.putExtra("actType", 3);
		localIntent.putExtra("totalNum", this.activity.memberCount);
		localIntent.putExtra("groupid", this.activity.groupId);
		localIntent.putExtra("tagName", this.activity.tagName);
		this.activity.startActivity(localIntent);
	}
}
