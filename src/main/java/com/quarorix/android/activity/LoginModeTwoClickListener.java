/*
 * Sets the login activity's loginMode to 2 before calling startLogin, so that startLogin runs with
 * that mode.
 */
package com.quarorix.android.activity;

import android.view.View;

final class LoginModeTwoClickListener implements View.OnClickListener {

	final LoginQuarorixActivity activity;
	
	LoginModeTwoClickListener(LoginQuarorixActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.loginMode = 2;
        activity.startLogin();
	}

}
