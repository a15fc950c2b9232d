/*
 * Sets the login activity's loginMode to 3 first, then calls startLogin, which therefore runs with
 * that mode.
 */
package com.quarorix.android.activity;

import android.view.View;

final class LoginModeThreeClickListener implements View.OnClickListener {

	final LoginQuarorixActivity activity;
	
	LoginModeThreeClickListener(LoginQuarorixActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.loginMode = 3;
        activity.startLogin();
	}

}
