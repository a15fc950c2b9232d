/*
 * Click handler that dismisses its PublishTipPopup; the popup sets it on its full-screen content
 * view.
 */
package com.quarorix.android.widget.ui;

import android.view.View;

final class PublishTipDismissListener implements View.OnClickListener {

	final PublishTipPopup popup;

	PublishTipDismissListener(PublishTipPopup popup) {

		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {

		popup.dismiss();
	}
}
