/*
 * Handles a click on the name field's clear button by hiding the button and emptying the name
 * field.
 */
package com.quarorix.android.activity;

import android.view.View;

final class FirstFieldClearClickListener implements View.OnClickListener {

	final BlogSettingActivity activity;

	FirstFieldClearClickListener(BlogSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		v.setVisibility(View.GONE);
		activity.nameEdit.setText("");
	}
}
