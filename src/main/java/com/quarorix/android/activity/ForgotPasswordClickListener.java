package com.quarorix.android.activity;

import android.content.Intent;
import android.view.View;

/**
 * "Forgot password" opens the account pages of RegisterURSActivity with no extras, as the login
 * popup does.
 */
final class ForgotPasswordClickListener implements View.OnClickListener {
	final LoginActivity activity;

	ForgotPasswordClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, RegisterURSActivity.class));
	}
}
