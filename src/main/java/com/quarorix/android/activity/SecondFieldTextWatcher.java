/*
 * Keeps the domain field's clear button in step with its text. After each change the button is
 * shown only when the field is non-empty and focused, so text set while the field lacks focus
 * leaves it hidden.
 */
package com.quarorix.android.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;

final class SecondFieldTextWatcher implements TextWatcher {

	final BlogSettingActivity activity;
	final ImageButton clearButton;

	SecondFieldTextWatcher(BlogSettingActivity activity, ImageButton button) {
		this.activity = activity;
		this.clearButton = button;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Only this callback acts, and the two before and during callbacks are empty.
		if (s.length() > 0 && activity.domainEdit.hasFocus()) {
			clearButton.setVisibility(View.VISIBLE);
		} else {
			clearButton.setVisibility(View.GONE);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

}
