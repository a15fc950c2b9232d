/*
 * Flips the member entry's checked state, and when it ends unchecked, records an event through the
 * analytics tracker singleton.
 */
package com.quarorix.android.activity;

import android.view.View;

import com.netease.mobidroid.DATracker;

final class ShowMemberToggleListener implements View.OnClickListener {

	final BlogSettingActivity activity;

	ShowMemberToggleListener(BlogSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		boolean checked = !activity.memberEntry.isChecked();
		activity.memberEntry.setChecked(checked);
		if (!activity.memberEntry.isChecked()) {
			DATracker.getInstance().trackEvent("取消显示成员");
		}
	}

}
