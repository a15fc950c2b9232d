/*
 * Shows a one-button confirm popup with a fixed message on the registration screen; its OK
 * button's DismissDialogListener closes it.
 */
package com.quarorix.android.activity;

import com.quarorix.android.widget.ui.ConfirmPopup;

final class ShowTipDialogTask implements Runnable {
	final RegisterURSActivity activity;
	
	ShowTipDialogTask(RegisterURSActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run(){
		ConfirmPopup dialog = new ConfirmPopup(activity,"","如果你已有网易通行证或网易邮箱，可用邮箱直接登录","我知道了",null);
		dialog.showWithOk(new DismissDialogListener(this, dialog));
	}
}
