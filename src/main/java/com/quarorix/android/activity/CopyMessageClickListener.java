/*
 * Copies a message's text from the long-press action dialog: it closes the dialog stored on the
 * activity, then reads the message at the saved index from the adapter.
 */
package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.entity.message.GroupMessage;
import com.quarorix.android.util.ActivityUtils;

final class CopyMessageClickListener implements View.OnClickListener {
	final MessageLongClickListener listener;
	final int position;
	
	CopyMessageClickListener(MessageLongClickListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	public final void onClick(View v) {
		this.listener.activity.dialog.dismiss();
		GroupMessage[] messages = this.listener.activity.adapter
				.getMessages();
		// position is the tapped list row minus one, as MessageLongClickListener passes it, so it
		// indexes the adapter's array directly.
		ActivityUtils.copyWithToast(this.listener.activity, messages[this.position]
				.getContent().getText());
	}
}
