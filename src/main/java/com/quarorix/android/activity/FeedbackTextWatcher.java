/*
 * Enables the feedback screen's backButton and gives it the ready text color whenever the text
 * holds any non-whitespace character; otherwise it disables the button and uses the other color.
 */
package com.quarorix.android.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.quarorix.android.R;

final class FeedbackTextWatcher implements TextWatcher {

	final FeedbackActivity activity;

	FeedbackTextWatcher(final FeedbackActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(final Editable editable) {
		// Trimming means input of only spaces or newlines counts as empty; for example, three
		// spaces keep the button disabled.
		if (editable.toString().trim().length() > 0) {
			this.activity.backButton.setEnabled(true);
			this.activity.backButton.setTextColor(this.activity.getResources().getColor(R.color.next_op_text_color));
		} else {
			this.activity.backButton.setEnabled(false);
			this.activity.backButton.setTextColor(this.activity.getResources().getColor(R.color.color_confirm_ok_hover));
		}
	}

	/**
	 * The before and during hooks need no action, because only the final text matters.
	 */
	public final void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
	}

	public final void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
	}
}
