/*
 * Forwards every completed text change to the owning BlogPasswordAccessView through
 * onPasswordChanged; the before-change and during-change callbacks do nothing.
 */
package com.quarorix.android.widget.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class PasswordTextWatcher2 implements TextWatcher {
	final BlogPasswordAccessView view;

	PasswordTextWatcher2(BlogPasswordAccessView view) {
		super();
		this.view = view;
	}

	public void afterTextChanged(Editable s) {
		// Runs after each edit, including programmatic setText calls.
		this.view.onPasswordChanged();
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
