/*
 * Sets the login activity's loginMode to 0 before calling startLogin, so that startLogin runs with
 * that mode.
 */
package com.quarorix.android.activity;

import android.view.View;

final class LoginModeZeroClickListener implements View.OnClickListener {

	final LoginQuarorixActivity activity;
	
	LoginModeZeroClickListener(LoginQuarorixActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.loginMode = 0;
        activity.startLogin();
	}

}
