/*
 * Click handler of the user name field's clear button: it empties the field and hides the button,
 * then refreshes the field's padding and the login button state.
 */
package com.quarorix.android.activity;

import android.view.View;
import android.widget.ImageButton;

/**
 * Empties the user name field and hides its clear button.
 */
final class ClearUserNameClickListener implements View.OnClickListener {
	final LoginActivity activity;
	final ImageButton clearButton;

	ClearUserNameClickListener(LoginActivity activity, ImageButton button) {
		this.activity = activity;
		this.clearButton = button;
	}

	@Override
	public final void onClick(View v) {
		activity.userNameInput.setText("");
		clearButton.setVisibility(View.GONE);
		// This is called after setVisibility, so the padding is worked out with the button already
		// gone.
		LoginActivity.adjustInputPadding(activity.userNameInput, clearButton);
		activity.updateLoginButton();
	}
}
