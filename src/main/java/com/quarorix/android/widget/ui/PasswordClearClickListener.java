/*
 * Clears the login popup's password field and hides its clear button when the field exists, then,
 * whether or not it does, refreshes the button's padding and the login button's state.
 */
package com.quarorix.android.widget.ui;

import android.view.View;
import android.widget.ImageButton;

final class PasswordClearClickListener implements View.OnClickListener {

	final LoginPopupWindow popup;
	final ImageButton clearButton;

	PasswordClearClickListener(LoginPopupWindow loginPopupWindow,
			ImageButton imagebutton) {
		this.popup = loginPopupWindow;
		this.clearButton = imagebutton;
	}

	@Override
	public final void onClick(View v) {
		if (popup.passwordInput != null) {
			popup.passwordInput.setText("");
			clearButton.setVisibility(View.GONE);
		}
		LoginPopupWindow.setClearButtonPadding(popup.passwordInput, clearButton);
		popup.updateLoginButtonState();
	}
}
