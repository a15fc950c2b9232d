package com.quarorix.android.activity;

import android.view.View;

final class RegisterUrsClickListener implements View.OnClickListener {
	final RegisterURSActivity activity;

	RegisterUrsClickListener(RegisterURSActivity activity) {
		this.activity = activity;
	}

	/**
	 * "登录" on the registration page: back to the login screen that opened it.
	 */
	@Override
	public final void onClick(final View view){
		activity.finish();
	}
}
