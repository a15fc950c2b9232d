/*
 * Flips the follow entry's checked state, and when it ends unchecked, records an event through the
 * analytics tracker singleton.
 */
package com.quarorix.android.activity;

import android.view.View;

import com.netease.mobidroid.DATracker;

final class ShowFollowToggleListener implements View.OnClickListener {

	final BlogSettingActivity activity;

	ShowFollowToggleListener(BlogSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		boolean checked = !activity.followEntry.isChecked();
		activity.followEntry.setChecked(checked);
		if (!activity.followEntry.isChecked()) {
			DATracker.getInstance().trackEvent("取消显示关注");
		}
	}
}
