/*
 * Handles a menu item: it dismisses the dialog it was given, then opens TagDetailHomeActivity for
 * the activity's current tag. The tag name is passed as the tagName extra, which is the only data
 * the new screen receives.
 */
package com.quarorix.android.activity;

import android.content.Intent;
import android.view.View;

import com.quarorix.android.widget.ui.ActionDialog;

final class TagDetailClickListener implements View.OnClickListener {
	final GroupChatActivity activity;
	final ActionDialog dialog;

	TagDetailClickListener(GroupChatActivity activity, ActionDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		this.dialog.dismiss();
		Intent intent = new Intent(this.activity, TagDetailHomeActivity.class);
		intent.putExtra("tagName", this.activity.tagName);
		this.activity.startActivity(intent);
	}
}
