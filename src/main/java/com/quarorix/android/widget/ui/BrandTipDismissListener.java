/*
 * Click handler that dismisses its BrandTipPopup; the popup sets it on its whole content view.
 */
package com.quarorix.android.widget.ui;

import android.view.View;

final class BrandTipDismissListener implements View.OnClickListener {

	final BrandTipPopup popup;

	BrandTipDismissListener(BrandTipPopup popup) {

		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {

		popup.dismiss();
	}
}
