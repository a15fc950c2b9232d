/*
 * Click handler that dismisses its VideoPopup when the view it is set on is tapped.
 */
package com.quarorix.android.widget.ui;

import android.view.View;

final class VideoPopupDismissListener implements View.OnClickListener {

	final VideoPopup popup;

	VideoPopupDismissListener(VideoPopup popup) {

		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {

		popup.dismiss();
	}
}
