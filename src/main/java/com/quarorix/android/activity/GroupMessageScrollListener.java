/*
 * Drives backward paging of the group chat list. Scroll callbacks record the top visible row in
 * the activity. When scrolling settles at the top of a non-empty list, a joined user gets an older
 * page loaded, and a user who has not joined gets a toast instead.
 */
package com.quarorix.android.activity;

import android.util.Log;
import android.widget.AbsListView;

import com.quarorix.android.util.ActivityUtils;

final class GroupMessageScrollListener implements AbsListView.OnScrollListener {
	final GroupChatActivity activity;
	
	GroupMessageScrollListener(GroupChatActivity activity) {
		this.activity = activity;
	}

	public final void onScroll(AbsListView view,
			int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Stored on every scroll callback and read in onScrollStateChanged, where 0 means the
		// first row is visible.
		this.activity.pageIndex = firstVisibleItem;
	}

	public final void onScrollStateChanged(AbsListView view,
			int scrollState) {
		// This check runs on every state change, before the paging check.
		if ((this.activity.clearPrevPage())
				|| (!this.activity.joined))
			this.activity.clearResumePending();

		// Pages back once scrolling is no longer a touch drag and
		// the top row shows. finished blocks repeat requests until LoadMessagesTask clears it.
		if ((scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) 
				&& (this.activity.pageIndex == 0)
				&& (this.activity.messages != null)
				&& (this.activity.messages.size() > 0) 
				&& (!this.activity.finished)) {

			if (this.activity.joined) {// 已经加入
				// An older page is requested only when clearPrevPage returns false.
				if (!this.activity.clearPrevPage()) {
					this.activity.markResumePending();
					this.activity.finished = true;
					// minPublishTime is passed as the timestamp, which makes LoadMessagesTask
					// fetch the page before that time and insert it at the front.
					new LoadMessagesTask(this.activity, (byte) 0).execute(new Object[] {
							Long.valueOf(this.activity.minPublishTime)
					});
				}

			} else {//否则没有加入
				Log.e("-=-=-=", "y = " + this.activity.msgListView.getScrollY() + " , scrollState = " + scrollState);
				ActivityUtils.sendToastBroadcast(this.activity, "加入群聊查看更多", false);
			}
		}
	}
}
