/*
 * Submit handler for a new topic. It rejects titles that contain slash, hash, question mark, comma
 * or semicolon, in ASCII or full-width form, and titles shorter than 6 characters. Outside a 500
 * ms repeat window, it shows the progress dialog and runs CreateActivityTask on a new thread.
 */
package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.util.ActivityUtils;

final class SubmitClickListener implements View.OnClickListener {
	final CreateActivitiesActivity activity;
	volatile long lastClickTime;
	
	SubmitClickListener(CreateActivitiesActivity activity) {
		this.activity = activity;
		// Starts at construction time, so a valid click within 500 ms of creating the listener is
		// ignored.
		this.lastClickTime = System.currentTimeMillis();
	}
	
	@Override
	public final void onClick(View v) {
		String titleText = activity.titleEdit.getText().toString();
		if (titleText.matches(".*[/#?,;／＃？，；].*")) {
			ActivityUtils.sendToastBroadcast(activity, "话题主题中包含非法字符",
					false);
			activity.titleEdit.requestFocus();
			return;
		}
		// The untrimmed length is checked, so spaces count toward the 6 characters.
		if (titleText.length() < 6) {
			ActivityUtils
					.sendToastBroadcast(activity, "话题主题至少6个字\n请重新输入", false);
			return;
		}

		// ignore repeated clicks within 500 ms
		long curClickTime = System.currentTimeMillis();
		if (curClickTime - this.lastClickTime < 500L) {
			return;
		}
		this.lastClickTime = curClickTime;
		ActivityUtils.showDialogOnUi(this.activity, this.activity.progressDialog);
		new Thread(new CreateActivityTask(activity)).start();
	}
}
