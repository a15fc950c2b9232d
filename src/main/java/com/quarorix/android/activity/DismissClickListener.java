/*
 * Handles a tap on the dismiss button of the camera's back-confirmation popup, first telling the
 * camera to drop its back-dialog state and then closing the popup itself.
 */
package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.widget.ui.ConfirmPopup;

final class DismissClickListener implements android.view.View.OnClickListener
{

	final MCamera camera;

	DismissClickListener(MCamera mCamera, ConfirmPopup popup) {
		camera = mCamera;
		dialog = popup;
	}

	/**
	 * The popup this button belongs to, closed after the camera has been notified.
	 */
	final ConfirmPopup dialog;

	@Override
	public final void onClick(View v) {
		camera.dismissBackDialog();
		dialog.dismiss();
	}
}
