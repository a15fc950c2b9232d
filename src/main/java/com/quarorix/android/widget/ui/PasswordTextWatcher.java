/*
 * Keeps the password field's decorations in step with its text. On every change the divider takes
 * the valid colour and the clear button shows when the field has text, or the invalid colour and a
 * hidden button when it is empty. Padding and the login button state are then refreshed.
 */
package com.quarorix.android.widget.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;

import com.quarorix.android.util.ActivityUtils;

final class PasswordTextWatcher implements TextWatcher {
	final LoginPopupWindow popup;
	final int validColor;
	final ImageButton clearButton;
	final int invalidColor;

	/**
	 * Argument order is valid colour, button, invalid colour, which differs from
	 * UsernameTextWatcher.
	 */
	PasswordTextWatcher(LoginPopupWindow loginPopupWindow, int validColor,
			ImageButton imagebutton, int invalidColor) {
		this.popup = loginPopupWindow;
		this.validColor = validColor;
		this.clearButton = imagebutton;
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
		if (ActivityUtils.hasText(popup.passwordInput)) {
			popup.passwordDivider.setBackgroundColor(validColor);
			clearButton.setVisibility(View.VISIBLE);
		} else {
			popup.passwordDivider.setBackgroundColor(invalidColor);
			clearButton.setVisibility(View.GONE);
		}
		LoginPopupWindow.setClearButtonPadding(popup.passwordInput, clearButton);
		popup.updateLoginButtonState();
	}

}
