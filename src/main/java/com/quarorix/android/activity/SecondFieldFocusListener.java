/*
 * Handles focus changes on the domain field: losing focus hides its clear button and calls the
 * activity's clearAnimations, and gaining focus shows the button only when the field already holds
 * text.
 */
package com.quarorix.android.activity;

import android.view.View;
import android.widget.ImageButton;

final class SecondFieldFocusListener implements View.OnFocusChangeListener {

	final BlogSettingActivity activity;
	final ImageButton clearButton;

	SecondFieldFocusListener(BlogSettingActivity activity, ImageButton button) {
		this.activity = activity;
		clearButton = button;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			clearButton.setVisibility(View.GONE);
			activity.clearAnimations();
		} else {
			if (hasFocus && activity.domainEdit.getText().toString().length() > 0) {
				clearButton.setVisibility(View.VISIBLE);
			}
		}
	}
}
