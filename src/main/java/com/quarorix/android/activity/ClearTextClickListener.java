/*
 * Click handler that clears the activity's title field after hiding the view it is attached to.
 */
package com.quarorix.android.activity;

import android.view.View;

final class ClearTextClickListener implements View.OnClickListener {
	final CreateActivitiesActivity activity;

	ClearTextClickListener(CreateActivitiesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The view passed in is the one this listener was set on, so that view hides itself.
		v.setVisibility(View.GONE);
		this.activity.titleEdit.setText("");
	}
}
