/*
 * Focuses the activity's domain field and shows the soft keyboard for it through the utility
 * helper.
 */
package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.util.ActivityUtils;

final class ShowKeyboardClickListener implements View.OnClickListener {

	final BlogSettingActivity activity;

	ShowKeyboardClickListener(BlogSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ActivityUtils.focusAndShowKeyboard(activity.domainEdit);
	}

}
