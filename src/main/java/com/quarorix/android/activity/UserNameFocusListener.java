package com.quarorix.android.activity;

import android.view.View;
import android.widget.ImageButton;

/**
 * The clear button of the user name field shows only while the field has focus and text.
 */
final class UserNameFocusListener implements View.OnFocusChangeListener {
	final LoginActivity activity;
	final ImageButton clearButton;

	UserNameFocusListener(LoginActivity activity, ImageButton button) {
		this.activity = activity;
		this.clearButton = button;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus && activity.userNameInput.getText().length() > 0) {
			clearButton.setVisibility(View.VISIBLE);
		} else {
			clearButton.setVisibility(View.GONE);
		}
		LoginActivity.adjustInputPadding(activity.userNameInput, clearButton);
	}
}
