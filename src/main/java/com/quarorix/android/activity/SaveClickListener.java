/*
 * Runs the UI refresh helper for the settings activity, then opens its photo picker.
 */
package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.util.ActivityUtils;

final class SaveClickListener implements View.OnClickListener {

	final BlogSettingActivity activity;

	SaveClickListener(BlogSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ActivityUtils.runOnUiRefresh(activity);
		activity.photoPicker.show();
	}

}
