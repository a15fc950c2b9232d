/*
 * Watches the title field. It updates the activity's confirm state from the title's trimmed length
 * and shows the clear button only while the title has text and focus.
 */
package com.quarorix.android.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;

final class TopicTextWatcher implements TextWatcher {
	final CreateActivitiesActivity activity;
	final ImageButton button;

	TopicTextWatcher(CreateActivitiesActivity activity, ImageButton button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		int oldLength = s.toString().trim().length();
		int newLength = activity.contentEdit.getText().toString().trim()
				.length();
		// The title length is passed, as in ContentCounterWatcher, so edits to either field feed
		// the same value.
		activity.updateConfirmState(oldLength);
		// A title of only spaces trims to 0, so the button is hidden even while the field has
		// focus.
		if (oldLength > 0 && activity.titleEdit.hasFocus()) {
			button.setVisibility(View.VISIBLE);
		} else {
			button.setVisibility(View.GONE);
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
