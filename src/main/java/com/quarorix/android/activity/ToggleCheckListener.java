/*
 * Copies the toggle's checked state into the filter activity's hdr flag, then calls initPrevPage
 * to rebuild the preview page.
 */
package com.quarorix.android.activity;

import android.widget.CompoundButton;

final class ToggleCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
	final PhotoFilterActivity activity;
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		String isTrue = "isChecked:" + isChecked;
		activity.hdr = isChecked;
		buttonView.setChecked(isChecked);
		activity.initPrevPage();
	}

	ToggleCheckListener(PhotoFilterActivity activity) {
		this.activity = activity;
	}
}
