package com.quarorix.android.activity;

import android.content.Intent;
import android.view.View;

/**
 * "Create a blog with a mail address" opens registration with target=register, as the login
 * popup's mail registration does.
 */
final class MailCreateClickListener implements View.OnClickListener {
	final BlogCreateHomeActivity activity;

	MailCreateClickListener(BlogCreateHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, RegisterURSActivity.class);
		intent.putExtra("target", "register");
		activity.startActivity(intent);
	}
}
