/*
 * When a login dialog is dismissed, calls dismiss on it, then has the login activity run
 * initPrevPage.
 */
package com.quarorix.android.activity;

import android.content.DialogInterface;

final class LoginDismissListener implements DialogInterface.OnDismissListener {

	final LoginQuarorixActivity activity;
	
	LoginDismissListener(LoginQuarorixActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onDismiss(DialogInterface dialog) {
		dialog.dismiss();
        activity.initPrevPage();
	}

}
