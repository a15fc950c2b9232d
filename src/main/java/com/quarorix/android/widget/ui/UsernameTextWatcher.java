/*
 * Keeps the username field's decorations in step with its text. On every change the clear button
 * shows and the divider takes the valid colour when the field has text, or the button hides and
 * the divider takes the invalid colour when it is empty. Padding and the login button state are
 * then refreshed.
 */
package com.quarorix.android.widget.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;

import com.quarorix.android.util.ActivityUtils;

final class UsernameTextWatcher implements TextWatcher {
	final LoginPopupWindow popup;
	final ImageButton clearButton;
	final int validColor;
	final int invalidColor;

	/**
	 * Argument order is button, valid colour, invalid colour, which differs from
	 * PasswordTextWatcher.
	 */
	UsernameTextWatcher(LoginPopupWindow loginPopupWindow,
			ImageButton imagebutton, int validColor, int invalidColor) {
		this.popup = loginPopupWindow;
		this.clearButton = imagebutton;
		this.validColor = validColor;
		this.invalidColor = invalidColor;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (ActivityUtils.hasText(popup.usernameInput)) {
			clearButton.setVisibility(View.VISIBLE);
			popup.usernameDivider.setBackgroundColor(validColor);
		} else {
			clearButton.setVisibility(View.GONE);
			popup.usernameDivider.setBackgroundColor(invalidColor);
		}

		LoginPopupWindow.setClearButtonPadding(popup.usernameInput, clearButton);
		popup.updateLoginButtonState();
	}
}
