/*
 * Handles focus changes on the name field: losing focus hides its clear button and calls the
 * activity's clearPrevPage, and gaining focus shows the button only when the field already holds
 * text.
 */
package com.quarorix.android.activity;

import android.view.View;
import android.widget.ImageButton;

final class FirstFieldFocusListener implements View.OnFocusChangeListener {

	final BlogSettingActivity activity;
	final ImageButton clearButton;

	FirstFieldFocusListener(BlogSettingActivity activity, ImageButton button) {
		this.activity = activity;
		clearButton = button;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			clearButton.setVisibility(View.GONE);
			activity.clearPrevPage();
		} else {
			if (hasFocus
					&& activity.nameEdit.getText().toString().length() > 0) {
				clearButton.setVisibility(View.VISIBLE);
			}
		}
	}
}
