/*
 * Clears the login popup's username field and hides its clear button when the field exists, then,
 * whether or not it does, refreshes the button's padding and the login button's state.
 */
package com.quarorix.android.widget.ui;

import android.view.View;
import android.widget.ImageButton;

final class UsernameClearClickListener implements View.OnClickListener {
	final LoginPopupWindow popup;
	final ImageButton clearButton;

	UsernameClearClickListener(LoginPopupWindow loginPopupWindow,
			ImageButton imagebutton) {
		this.popup = loginPopupWindow;
		this.clearButton = imagebutton;
	}

	@Override
	public final void onClick(View v) {
		if (popup.usernameInput != null) {
			popup.usernameInput.setText("");
			clearButton.setVisibility(View.GONE);
		}
		LoginPopupWindow.setClearButtonPadding(popup.usernameInput, clearButton);
		popup.updateLoginButtonState();
	}
}
