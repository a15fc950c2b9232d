package com.quarorix.android.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;

/**
 * Shows the clear button of the user name field while it is focused and not empty, and keeps the login
 * button's state in step.
 */
final class UserNameWatcher implements TextWatcher {
	final LoginActivity activity;
	final ImageButton clearButton;

	UserNameWatcher(LoginActivity activity, ImageButton button) {
		this.activity = activity;
		this.clearButton = button;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		if (s.length() > 0 && activity.userNameInput.hasFocus()) {
			clearButton.setVisibility(View.VISIBLE);
		} else {
			clearButton.setVisibility(View.GONE);
		}
		LoginActivity.adjustInputPadding(activity.userNameInput, clearButton);
		activity.updateLoginButton();
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
