package com.quarorix.android.posttype;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.quarorix.android.R;

/**
 * Enables the button only while the text has non-whitespace content, and dims it otherwise.
 */
final class ButtonStateWatcher implements TextWatcher {

	ButtonStateWatcher(QuestionPostType questionposttype, TextView textview) {
		owner = questionposttype;
		button = textview;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		
		// Trimming makes whitespace-only input count as empty, for example "  " trims to length 0.
		String str = editable.toString().trim();
		if (str.length() > 0){
			button.setEnabled(true);
			button.setTextColor(owner.activity.getResources().getColor(R.color.white_opacity));
		} else {
			button.setEnabled(false);
			button.setTextColor(owner.activity.getResources().getColor(R.color.trans_half));
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence charsequence, int i, int j,
			int k) {
	}

	@Override
	public final void onTextChanged(CharSequence charsequence, int i, int j,
			int k) {
	}

	final QuestionPostType owner;
	final TextView button;
}
