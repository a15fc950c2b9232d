/*
 * Item click listener for the login popup's account list: picking any entry moves focus to the
 * popup's password field, provided the popup's username field exists.
 */
package com.quarorix.android.widget.ui;

import android.view.View;
import android.widget.AdapterView;

final class AccountItemClickListener implements AdapterView.OnItemClickListener {
	final LoginPopupWindow popup;

	AccountItemClickListener(LoginPopupWindow loginPopupWindow) {
		this.popup = loginPopupWindow;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (popup.usernameInput != null) {
			popup.passwordInput.requestFocus();
		}
	}
}
