package com.quarorix.android.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.quarorix.android.util.BaseUtil;

final class MessageInputWatcher implements TextWatcher {
	final GroupChatActivity activity;
	
	MessageInputWatcher(GroupChatActivity paramGroupChatActivity) {
		this.activity = paramGroupChatActivity;
	}

	public final void afterTextChanged(Editable paramEditable) {
		// Send is enabled only for non-empty text that BaseUtil.isBlank rejects. This runs after
		// every edit, so clearing the box disables sending again.
		if ((this.activity.msgEdit.getText().length() > 0)
				&& (!BaseUtil.isBlank(this.activity.msgEdit.getText()
						.toString())))
			this.activity.sendButton.setEnabled(true);
		else
			this.activity.sendButton.setEnabled(false);
	}

	public final void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
	}

	public final void onTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
	}
}
