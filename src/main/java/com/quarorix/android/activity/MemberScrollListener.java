/*
 * When scrolling stops, clears the adapter's scrolling flag and redraws. If the last row is
 * visible and offset hasn't reached totalCount, it also shows the footer and starts a
 * MemberLoadTask for the next page.
 */
package com.quarorix.android.activity;

import android.view.View;
import android.widget.AbsListView;

final class MemberScrollListener implements AbsListView.OnScrollListener {

	final BlogMemberActivity activity;

	MemberScrollListener(BlogMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		int totalCount = activity.totalCount;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			if (scrollState == SCROLL_STATE_IDLE
					&& ((view.getLastVisiblePosition()) == (view
							.getCount() - 1))) {
				if (activity.offset != activity.totalCount) {
					activity.footerView.setVisibility(View.VISIBLE);
					// Offset 0 means no first page has arrived yet. hasMore is set before execute,
					// so a second task cannot start until the running one resets it.
					if (activity.offset > 0 && !activity.hasMore) {
						activity.hasMore = true;
						new MemberLoadTask(activity).execute(activity.offset);
					}
				}
			}
			activity.adapter.setScrolling(false);
			activity.adapter.notifyDataSetChanged();
		} else {
			activity.adapter.setScrolling(true);
		}
	}

}
