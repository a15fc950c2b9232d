/*
 * Click handler that starts the daily activity's share action.
 */
package com.quarorix.android.activity;

import android.view.View;

final class DailyClickListener implements View.OnClickListener {
	final DailyActivity activity;

	DailyClickListener(DailyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.share();
	}
}
