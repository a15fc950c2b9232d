/*
 * Sets the login activity's loginMode to 1 before calling startLogin, so that startLogin runs with
 * that mode.
 */
package com.quarorix.android.activity;

import android.view.View;

final class LoginModeOneClickListener implements View.OnClickListener {

	final LoginQuarorixActivity activity;
	
	LoginModeOneClickListener(LoginQuarorixActivity activity){
		this.activity = activity;
	}
	
	
	@Override
	public final void onClick(View v) {
		activity.loginMode = 1;
        activity.startLogin();
	}
}
