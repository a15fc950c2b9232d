/*
 * Click handler for the OK button of the tip popup built by ShowTipDialogTask; a click only
 * dismisses that popup, and the stored task reference is not read.
 */
package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.widget.ui.ConfirmPopup;

final class DismissDialogListener implements View.OnClickListener {
	final ShowTipDialogTask task;
	final ConfirmPopup dialog;
	
	DismissDialogListener(ShowTipDialogTask task, ConfirmPopup dialog) {
		this.task = task;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(final View view){
		dialog.dismiss();
	}
}
