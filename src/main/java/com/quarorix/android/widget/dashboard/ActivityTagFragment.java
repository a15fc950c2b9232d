/*
 * Shows activity tags in a pull-to-refresh list that loads page by page. createView wires the
 * scroll and refresh listeners and starts the first ActivityTagLoader. The loader and the
 * listeners read and write the package-visible paging fields below directly.
 */
package com.quarorix.android.widget.dashboard;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarorix.android.R;
import com.quarorix.android.posttype.PostRefresher;
import com.quarorix.android.widget.ActivityTagAdapter;
import com.quarorix.android.widget.pull2refresh.PullToRefreshListView;

/**
 * 来自活动界面的对应标签的信息
 * 
 */
public class ActivityTagFragment extends
		BaseTabFragment implements PostRefresher {
	public static final String TAG_ACTIVITIES = "activities-tag";

	ActivityTagAdapter adapter;
	View loadingView;
	boolean loading = false;
	boolean hasMore = true;
	int offset = 0;
	int pageSize = 10;
	/**
	 * Set when a later page fails to load. Until ScrollFlagResetRunnable clears it, an empty page
	 * does not end paging and scrolling starts no load.
	 */
	boolean scrollPending = false;

	@Override
	public final View createView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		// The first request asks for half a page (10 becomes 5). ActivityTagLoader sets pageSize
		// back to 10 when that load finishes.
		pageSize = pageSize / 2;
		View view = inflater.inflate(
				R.layout.common_list_fragment,
				null);

		loadingView = view
				.findViewById(R.id.loading_view);
		listView = (PullToRefreshListView) view
				.findViewById(R.id.tab_listview);
		listView.setScrollListener(new ActivityTagScrollListener(this));
		listView.setRefreshCallback(new ActivityTagRefreshListener(this));

		adapter = new ActivityTagAdapter(
				getActivity());
		listView.setListAdapter(adapter);
		listView.prepareRefresh();

		// Starts a load at the current offset, which is 0 on a new fragment, so the loader
		// replaces the adapter contents.
		new ActivityTagLoader(this, offset)
				.execute();
		return view;
	}

	public final void refresh() {
		listView.setRefreshing(true);
	}

	@Override
	final void refreshItem(View itemView) {
		Object tag = itemView.getTag();
		if (tag != null) {
			adapter.preloadPostImages(tag);
		}
	}

	@Override
	public final void initPrevPage() {
		// Does nothing before createView has set listView. Otherwise refresh runs on a later pass
		// of the current thread's message loop.
		if (listView != null) {
			new Handler()
					.post(new ActivityTagReloadRunnable(
							this));
		}
	}
}
