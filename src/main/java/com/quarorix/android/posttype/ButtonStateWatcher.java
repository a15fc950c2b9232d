/*
 * Enables a TextView button only while the watched text holds non-whitespace content. It tints the
 * button white_opacity when enabled and trans_half when disabled, taking the colors from the
 * owning question post type's activity.
 */
package com.quarorix.android.posttype;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.quarorix.android.R;

final class ButtonStateWatcher implements TextWatcher {

	ButtonStateWatcher(QuestionPostType questionPostType, TextView textView) {
		owner = questionPostType;
		button = textView;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		
		// Trimming makes whitespace-only input such as "   " count as empty, so the button stays
		// disabled.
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
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	/**
	 * owner.activity must still be attached whenever the text changes, because the colors are read
	 * through it.
	 */
	final QuestionPostType owner;
	final TextView button;
}
