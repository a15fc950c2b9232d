/*
 * Handles the login action in the adapter's login dialog: it closes the dialog and starts the
 * login screen with isReLogin set, using the adapter's activity as context.
 */
package com.quarorix.android.widget;

import android.content.Intent;
import android.view.View;

import com.quarorix.android.activity.LoginQuarorixActivity;

final class LoginDialogClickListener implements View.OnClickListener {
	private final NearbyBlogAdapter2 adapter;

	LoginDialogClickListener(NearbyBlogAdapter2 nearbyBlogAdapter) {
		adapter = nearbyBlogAdapter;
	}

	@Override
	public final void onClick(View v) {
		adapter.loginDialog.dismiss();
		Intent intent = new Intent(adapter.activity, LoginQuarorixActivity.class);
		intent.putExtra("isReLogin", true);
		adapter.activity.startActivity(intent);
	}
}
