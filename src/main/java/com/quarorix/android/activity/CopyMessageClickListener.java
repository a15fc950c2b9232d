package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.entity.message.GroupMessage;
import com.quarorix.android.util.ActivityUtils;

final class CopyMessageClickListener implements View.OnClickListener {
	final MessageLongClickListener listener;
	final int position;
	
	CopyMessageClickListener(MessageLongClickListener paramMessageLongClickListener, int paramInt) {
		this.listener = paramMessageLongClickListener;
		this.position = paramInt;
	}

	public final void onClick(View paramView) {
		this.listener.activity.dialog.dismiss();
		GroupMessage[] arrayOfGroupMessage = this.listener.activity.adapter
				.getMessages();
		// The index was fixed at long-press time. It is applied to whatever array the adapter
		// holds when the copy item is tapped.
		ActivityUtils.copyWithToast(this.listener.activity, arrayOfGroupMessage[this.position]
				.getContent().getText());
	}
}
