/*
 * Text watcher on the content field. After each edit it shows the content's trimmed length against
 * a 500 limit and asks the activity to update its confirm state.
 */
package com.quarorix.android.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

final class ContentCounterWatcher implements TextWatcher {
	final CreateActivitiesActivity activity;
	final TextView counter;

	ContentCounterWatcher(CreateActivitiesActivity activity, TextView counter) {
		this.activity = activity;
		this.counter = counter;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		int text2len = s.toString().trim().length();
		int length = activity.titleEdit.getText().toString().trim().length();
		// The confirm state is driven by the title, not the content, so the title's trimmed length
		// is what gets passed.
		activity.updateConfirmState(length);
		counter.setText(text2len + " / " + 500);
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
