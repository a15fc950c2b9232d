package com.quarorix.android.activity;

import android.content.Intent;
import android.view.View;

import com.quarorix.android.widget.ui.ActionDialog;

final class TagDetailClickListener implements View.OnClickListener {
	final GroupChatActivity activity;
	final ActionDialog dialog;

	TagDetailClickListener(GroupChatActivity paramGroupChatActivity, ActionDialog paramActionDialog) {
		this.activity = paramGroupChatActivity;
		this.dialog = paramActionDialog;
	}

	public final void onClick(View paramView) {
		// Dismisses the dialog first, then opens the tag page. The tag name is the only extra
		// passed.
		this.dialog.dismiss();
		Intent localIntent = new Intent(this.activity, TagDetailHomeActivity.class);
		localIntent.putExtra("tagName", this.activity.tagName);
		this.activity.startActivity(localIntent);
	}
}
