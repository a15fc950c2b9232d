package com.quarorix.android.activity;

import android.view.View;
import android.widget.ImageButton;

/**
 * The clear button of the password field shows only while the field has focus and text.
 */
final class PasswordFocusListener implements View.OnFocusChangeListener {
	final LoginActivity activity;
	final ImageButton clearButton;

	PasswordFocusListener(LoginActivity activity, ImageButton button) {
		this.activity = activity;
		this.clearButton = button;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus && activity.passwordInput.getText().length() > 0) {
			clearButton.setVisibility(View.VISIBLE);
		} else {
			clearButton.setVisibility(View.GONE);
		}
		LoginActivity.adjustInputPadding(activity.passwordInput, clearButton);
	}
}
