/*
 * Exit handler for the daily screen. It stores the first item's timestamp under a key tied to the
 * visitor's email, opens the home tab when the screen was started with autoLogin, logs an event
 * and finishes.
 */
package com.quarorix.android.activity;

import android.content.Intent;
import android.view.View;

import com.quarorix.android.db.HtmlBlogPrefs;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;

final class DailyExitClickListener implements View.OnClickListener {
	final DailyActivity activity;

	DailyExitClickListener(DailyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String timeStamp;
		// With an empty adapter nothing is written, so any stamp stored on an earlier exit stays.
		if (this.activity.adapter.getCount() > 0) {
			String email = VisitorInfo.getEmail();
			timeStamp = String.valueOf(this.activity.adapter.getDaily(0)
					.getTimeStamp());
			new HtmlBlogPrefs(this.activity).putString(
					"daily_stamp_prefix_key" + email, timeStamp);
		}

		if (this.activity.getIntent().hasExtra("autoLogin")) {
			Intent intent = new Intent(this.activity, TabHomeActivity.class);
			intent.putExtra("autoLogin", true);
			this.activity.startActivity(intent);
		}
		ActivityUtils.trackEventSimple("Daily页面进入LOFTER点击");
		this.activity.finish();
	}
}
