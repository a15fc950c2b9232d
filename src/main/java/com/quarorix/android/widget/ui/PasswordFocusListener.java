/*
 * Shows the password clear button on focus gain only if the field already has text, and hides it
 * on focus loss; either way it then refreshes the clear button's padding and the popup's login
 * button state.
 */
package com.quarorix.android.widget.ui;

import android.view.View;
import android.widget.ImageButton;

import com.quarorix.android.util.ActivityUtils;

final class PasswordFocusListener implements View.OnFocusChangeListener {
	final ImageButton clearButton;

	final LoginPopupWindow popup;

	PasswordFocusListener(LoginPopupWindow loginPopupWindow,
			ImageButton imagebutton) {
		this.popup = loginPopupWindow;
		this.clearButton = imagebutton;
	}

	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if (ActivityUtils.hasText(popup.passwordInput)) {
				clearButton.setVisibility(View.VISIBLE);
			}
		} else {
			clearButton.setVisibility(View.GONE);
		}
		LoginPopupWindow.setClearButtonPadding(popup.passwordInput, clearButton);
		popup.updateLoginButtonState();
	}
}
