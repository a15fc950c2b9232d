/*
 * Tab fragment that shows selections in a pull-to-refresh list, filled page by page by
 * SelectionInfoLoader. createView wires up ListScrollListener and RefreshListener2 and starts the
 * first load. Those helpers and the loader read and write the paging fields below: loading,
 * hasMore, offset, limit and scrollLock.
 */
package com.quarorix.android.widget.dashboard;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarorix.android.R;
import com.quarorix.android.posttype.PostRefresher;
import com.quarorix.android.widget.SelectionAdapter2;
import com.quarorix.android.widget.pull2refresh.PullToRefreshListView;

public class SelectionFragment2 extends BaseTabFragment implements
		PostRefresher {
	public final void showRefreshing() {
		listView.setRefreshing(true);
	}

	View loadingView;
	public static final String CACHE_KEY = "selections-tag";
	SelectionAdapter2 adapter;
	/** 是否正在加载 */
	boolean loading = false;
	/** 是否还有更多精选集可加载 */
	boolean hasMore = true;
	/** 加载精选集的偏移量 */
	int offset = 0;
	/** 加载精选集的数量 */
	int limit = 10;
	/** 是否锁住自动加载精选集 */
	boolean scrollLock = false;

	@Override
	public final View createView(LayoutInflater layoutInflater,
			ViewGroup viewGroup, Bundle bundle) {
		// Halves the page size for the first request only. 10 becomes 5, and
		// SelectionInfoLoader.onPostExecute raises it back to 10, so later pages ask for 10.
		limit /= 2;
		View view = layoutInflater.inflate(R.layout.common_list_fragment, null);
		loadingView = view.findViewById(R.id.loading_view);
		listView = (PullToRefreshListView) view
				.findViewById(R.id.tab_listview);
		listView.setOnScrollListener(new ListScrollListener(this));
		listView.setOnRefreshListener(new RefreshListener2(this));
		adapter = new SelectionAdapter2(getActivity());
		listView.setAdapter(adapter);
		listView.initLoadingMore();
		(new SelectionInfoLoader(this, offset)).execute();
		return view;
	}

	@Override
	final void refreshItem(View view) {
		// The row's tag is the adapter's holder, and rows without a tag are skipped.
		Object tag = view.getTag();
		if (tag != null)
			adapter.loadImageFromHolder(tag);
	}

	@Override
	public final void initPrevPage() {
		// listView is null before createView has run, so nothing is posted then.
		if (listView != null)
			(new Handler()).post(new RefreshRunnable3(this));
	}
}
