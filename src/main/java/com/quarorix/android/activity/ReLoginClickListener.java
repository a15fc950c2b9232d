package com.quarorix.android.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the login screen as a re-login, from the photo viewer's login dialog.
 */
final class ReLoginClickListener implements View.OnClickListener {
	final PhotoViewNewActivity activity;

	ReLoginClickListener(PhotoViewNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The dialog is dismissed before the login screen starts.
		activity.loginDialog.dismiss();
		Intent intent = new Intent(activity, LoginQuarorixActivity.class);
		intent.putExtra("isReLogin", true);
		activity.startActivity(intent);
	}
}
