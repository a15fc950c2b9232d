/*
 * Keeps the send button enabled only while the message box holds text that BaseUtil.isBlank does
 * not treat as blank, re-checking after every edit.
 */
package com.quarorix.android.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.quarorix.android.util.BaseUtil;

final class MessageInputWatcher implements TextWatcher {
	final GroupChatActivity activity;
	
	MessageInputWatcher(GroupChatActivity activity) {
		this.activity = activity;
	}

	/**
	 * The check reads msgEdit directly rather than the Editable passed in, and whitespace-only
	 * text leaves the button disabled.
	 */
	public final void afterTextChanged(Editable s) {
		if ((this.activity.msgEdit.getText().length() > 0)
				&& (!BaseUtil.isBlank(this.activity.msgEdit.getText()
						.toString())))
			this.activity.sendButton.setEnabled(true);
		else
			this.activity.sendButton.setEnabled(false);
	}

	public final void beforeTextChanged(CharSequence s,
			int start, int count, int after) {
	}

	public final void onTextChanged(CharSequence s,
			int start, int before, int count) {
	}
}
