/*
 * Forwards a click on any view it is attached to into the filter activity's back-press handling.
 */
package com.quarorix.android.activity;

import android.view.View;

final class BackClickListener3 implements View.OnClickListener {
	final PhotoFilterActivity activity;
	@Override
	public final void onClick(View v) {
		activity.onBackPressed();
	}

	BackClickListener3(PhotoFilterActivity activity) {
		this.activity = activity;
	}
}
