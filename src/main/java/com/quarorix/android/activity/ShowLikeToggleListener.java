/*
 * Flips the liked entry's checked state, and when it ends unchecked, records an event through the
 * analytics tracker singleton.
 */
package com.quarorix.android.activity;

import android.view.View;

import com.netease.mobidroid.DATracker;

final class ShowLikeToggleListener implements View.OnClickListener {

	final BlogSettingActivity activity;

	ShowLikeToggleListener(BlogSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		boolean checked = !activity.likedEntry.isChecked();
		activity.likedEntry.setChecked(checked);
		if (!activity.likedEntry.isChecked()) {
			DATracker.getInstance().trackEvent("取消显示喜欢");
		}
	}
}
