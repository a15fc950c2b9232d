/*
 * Click handler that empties the activity's content field and resets the shown character counter
 * to zero out of the 500 limit.
 */
package com.quarorix.android.activity;

import android.view.View;
import android.widget.TextView;

final class ClearContentClickListener implements View.OnClickListener {
	final CreateActivitiesActivity activity;
	final TextView counter;

	ClearContentClickListener(CreateActivitiesActivity activity,
			TextView counter) {
		this.activity = activity;
		this.counter = counter;
	}

	@Override
	public final void onClick(View v) {
		this.activity.contentEdit.setText("");
		counter.setText("0 / 500");
	}
}
