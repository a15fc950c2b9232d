/*
 * Click handler of the password field's clear button: it empties the field, hides the button, then
 * refreshes the field's padding and the login button state.
 */
package com.quarorix.android.activity;

import android.view.View;
import android.widget.ImageButton;

/**
 * Empties the password field and hides its clear button.
 */
final class ClearPasswordClickListener implements View.OnClickListener {
	final LoginActivity activity;
	final ImageButton clearButton;

	ClearPasswordClickListener(LoginActivity activity, ImageButton button) {
		this.activity = activity;
		this.clearButton = button;
	}

	@Override
	public final void onClick(View v) {
		activity.passwordInput.setText("");
		clearButton.setVisibility(View.GONE);
		// This runs after setVisibility, so the padding is worked out with the button already
		// gone.
		LoginActivity.adjustInputPadding(activity.passwordInput, clearButton);
		activity.updateLoginButton();
	}
}
