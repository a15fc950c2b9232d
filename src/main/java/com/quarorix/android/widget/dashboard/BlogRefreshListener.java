/*
 * Handles pull-to-refresh: it updates per-tab refresh flags, logs an analytics event and reloads
 * the current tab through loadPosts with scroll true, which skips the tab cache.
 */
package com.quarorix.android.widget.dashboard;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.ActivityHostFragment;
import com.quarorix.android.widget.pull2refresh.RefreshCallback;

final class BlogRefreshListener implements RefreshCallback {
	
	final BlogHomeFragment fragment;
	
	BlogRefreshListener(BlogHomeFragment owner) {
		fragment = owner;
	}

	@Override
	public final void onRefresh() {
		ActivityHostFragment home = (ActivityHostFragment) fragment.adapter;
		int index = home.getTabIndex();
		// On tab 0, a cached post together with a nonzero firstPostId makes the refresh drop that
		// id.
		if (index == 0 && fragment.cachedPost != null && fragment.firstPostId != 0) {
			fragment.firstPostId = 0;
		}
		
		// A tab with no entry defaults to true.
		if (fragment.refreshHinted.get(index, true)) {
			fragment.getActivity();
			if (ActivityUtils.isNetworkAvailable()) {
				fragment.refreshHinted.put(index, false);
			}
		}
		
		// The account check comes first, because the second test matches any non-null fragment of
		// this field's type.
		if (AccountFragment.class.isInstance(fragment)) {
			ActivityUtils.trackEventSimple("账号页文章浏览");
		} else if (BlogHomeFragment.class.isInstance(fragment)) {
			ActivityUtils.trackEventSimple("个人博客页文章浏览");
		}
		fragment.loadPosts(true, false);
	}
}
