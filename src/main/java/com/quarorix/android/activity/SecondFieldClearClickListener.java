/*
 * Handles a click on the domain field's clear button by hiding the button and emptying the domain
 * field.
 */
package com.quarorix.android.activity;

import android.view.View;

final class SecondFieldClearClickListener implements View.OnClickListener {

	final BlogSettingActivity activity;

	SecondFieldClearClickListener(BlogSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		v.setVisibility(View.GONE);
		activity.domainEdit.setText("");
	}
}
