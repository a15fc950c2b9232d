/*
 * Drives paging for the blog list. When the last row comes into view, it starts a PostsLoadTask
 * for the current tab with a cursor. On scroll-state changes, it toggles the adapter's scrolling
 * flag and shows the end footer for tabs that have finished.
 */
package com.quarorix.android.widget.dashboard;

import android.widget.AbsListView;

import com.quarorix.android.widget.ActivityHostFragment;

import org.json.JSONException;
import org.json.JSONObject;

final class BlogListScrollListener implements AbsListView.OnScrollListener {
	
	final BlogHomeFragment fragment;
	
	BlogListScrollListener(BlogHomeFragment owner) {
		fragment = owner;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (!(fragment instanceof AccountFragment)) {
			fragment.onListScrolled(view, firstVisibleItem);
		}
		fragment.adapter.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		
		// The bottom is reached when, for example, first 5 plus 10 visible equals 15 total; an
		// empty list never triggers this.
		if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
			ActivityHostFragment home = (ActivityHostFragment) fragment.adapter;
			long lastPostId = fragment.pageCounts.get(home.getTabIndex());
			int index = home.getTabIndex();
			boolean reachedEnd = fragment.endReached.get(home.getTabIndex());
			// Loads only when the tab's page value is positive, no load is running and the tab has
			// not ended; loading is set before the task starts so that repeat scroll events do not
			// start it again.
			if (lastPostId > 0 && !fragment.loading && !reachedEnd) {
				fragment.listView.setLoadingFooter(true);
				fragment.loading = true;
				// Tabs 0 and 1, and tab 3 in a mixed feed, page by the last post's time:
				// post.publishTime on tab 0 and opTime on the others. A JSON error keeps the page
				// value as the cursor.
				if ((index == 0 || index == 1 || (fragment.mixedFeed && index == 3)) && home.getPosts().size() > 0) {
					JSONObject lastPost = home.getPosts().get(home.getPosts().size() - 1);
					try {
						lastPostId = (index == 0) ? lastPost.getJSONObject("post").getLong("publishTime") : lastPost.getLong("opTime");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				new PostsLoadTask(fragment, index, false).execute(Long.valueOf(lastPostId));
			}
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			fragment.adapter.setScrolling(true);
		} else {
			fragment.adapter.setScrolling(false);
			fragment.refreshVisibleItems();
		}
		// 结束加载，显示最后一页提示语
		if (fragment.endReached.get(((ActivityHostFragment) fragment.adapter).getTabIndex())) {
			fragment.listView.showEndFooter();
		}
	}
}
