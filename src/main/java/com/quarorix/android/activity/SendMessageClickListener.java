/*
 * When the input box has text, disables the send button and runs SendMessageTask with the current
 * text as its only argument.
 */
package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ExecutorUtils;

final class SendMessageClickListener implements View.OnClickListener{
	SendMessageClickListener(GroupChatActivity activity) {
		this.activity = activity;
	}
	final GroupChatActivity activity;
	
	public final void onClick(View v) {
		if (ActivityUtils.hasText(this.activity.msgEdit)) {
			// Disabling the button first keeps a second tap from posting the same text again.
			// SendMessageTask re-enables it when the request returns.
			this.activity.sendButton.setEnabled(false);
			SendMessageTask task = new SendMessageTask(
					this.activity, (byte) 0);
			Object[] args = new Object[1];
			args[0] = this.activity.msgEdit.getText().toString();
			ExecutorUtils.executeTask(task, args);
		}
	}
}
