/*
 * When the watched view reports a smaller height, the listener re-attaches the adapter and scrolls
 * the message list to its last row.
 */
package com.quarorix.android.activity;

import com.quarorix.android.widget.ui.OnSizeChangedListener;

final class MessageListUpdateListener implements OnSizeChangedListener {
	final GroupChatActivity activity;
	
	MessageListUpdateListener(GroupChatActivity activity) {
		this.activity = activity;
	}

	public final void onSizeChanged(int height, int oldHeight) {
		if (height < oldHeight)
			try {
				int count = this.activity.adapter.getCount();
				this.activity.msgListView.setAdapter(this.activity.adapter);
				// An empty adapter selects row 0 rather than -1.
				this.activity.msgListView.setSelection(count > 0 ? count - 1 : count);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
}
