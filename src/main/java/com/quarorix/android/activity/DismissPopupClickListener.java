/*
 * Closes the cover activity's popup on click, but only when it exists and is showing. Repeated
 * clicks or a null popup do nothing.
 */
package com.quarorix.android.activity;

import android.view.View;

final class DismissPopupClickListener implements View.OnClickListener {
	final VideoCoverActivity activity;
	DismissPopupClickListener(VideoCoverActivity coverActivity) {
		activity = coverActivity;
	}
	@Override
	public final void onClick(View view) {
		if (activity.popup != null && activity.popup.isShowing()) {
            activity.popup.dismiss();
        }
	}
}
