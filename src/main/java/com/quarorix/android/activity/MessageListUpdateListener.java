package com.quarorix.android.activity;

import com.quarorix.android.widget.ui.OnSizeChangedListener;

final class MessageListUpdateListener implements OnSizeChangedListener {
	final GroupChatActivity activity;
	
	MessageListUpdateListener(GroupChatActivity paramGroupChatActivity) {
		this.activity = paramGroupChatActivity;
	}

	public final void onSizeChanged(int paramInt1, int paramInt2) {
		// Only when the first size value is below the second, reattach the adapter and jump to the
		// last row. For example, 10 items selects row 9.
		if (paramInt1 < paramInt2)
			try {
				int i = this.activity.adapter.getCount();
				this.activity.msgListView.setAdapter(this.activity.adapter);
				this.activity.msgListView.setSelection(i > 0 ? i - 1 : i);
			} catch (Exception localException) {
				localException.printStackTrace();
			}
	}
}
