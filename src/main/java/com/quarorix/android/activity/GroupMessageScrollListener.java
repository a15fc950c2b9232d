package com.quarorix.android.activity;

import android.util.Log;
import android.widget.AbsListView;

import com.quarorix.android.util.ActivityUtils;

final class GroupMessageScrollListener implements AbsListView.OnScrollListener {
	final GroupChatActivity activity;
	
	GroupMessageScrollListener(GroupChatActivity paramGroupChatActivity) {
		this.activity = paramGroupChatActivity;
	}

	public final void onScroll(AbsListView paramAbsListView,
			int paramInt1, int paramInt2, int paramInt3) {
		// Records the first visible row. 0 means the top of the list is showing, which is what
		// triggers paging.
		this.activity.pageIndex = paramInt1;
	}

	public final void onScrollStateChanged(AbsListView paramAbsListView,
			int paramInt) {
		if ((this.activity.clearPrevPage())
				|| (!this.activity.joined))
			this.activity.clearResumePending();

		// Pages back once scrolling is no longer a touch drag (1 is SCROLL_STATE_TOUCH_SCROLL) and
		// the top row shows. finished blocks repeat requests until LoadMessagesTask clears it.
		if ((paramInt != 1) 
				&& (this.activity.pageIndex == 0)
				&& (this.activity.messages != null)
				&& (this.activity.messages.size() > 0) 
				&& (!this.activity.finished)) {

			if (this.activity.joined) {// 已经加入
				if (!this.activity.clearPrevPage()) {
					this.activity.markResumePending();
					this.activity.finished = true;
					new LoadMessagesTask(this.activity, (byte) 0).execute(new Object[] {
							Long.valueOf(this.activity.minPublishTime)
					});
				}

			} else {//否则没有加入
				Log.e("-=-=-=", "y = " + this.activity.msgListView.getScrollY() + " , scrollState = " + paramInt);
				// Non-members get a join prompt instead of older messages.
				ActivityUtils.sendToastBroadcast(this.activity, "加入群聊查看更多", false);
			}
		}
	}
}
