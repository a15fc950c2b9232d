/*
 * A tab fragment that lists recommended tags in a pull-to-refresh list. createView wires the
 * scroll and refresh listeners, attaches a TagGridAdapter and starts the first TagLoadTask.
 * TagLoadTask then updates offset, hasMore, loading and pageSize on this fragment, and
 * PullRefreshListener resets offset to 0 for a reload.
 */
package com.quarorix.android.widget.dashboard;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarorix.android.R;
import com.quarorix.android.posttype.PostRefresher;
import com.quarorix.android.widget.TagGridAdapter;
import com.quarorix.android.widget.pull2refresh.PullToRefreshListView;

public class RecommendTagFragment extends BaseTabFragment implements
		PostRefresher {
	/**
	 * Same string that TagLoadTask uses as the key for saved tag responses.
	 */
	public static final String RECOMMEND_TAG_KEY = "recommend-tag";
	TagGridAdapter adapter;
	View loadingView;
	boolean loading;
	boolean hasMore;
	/**
	 * Number of tags loaded so far, which is also the offset sent with the next request.
	 */
	int offset;
	int pageSize;

	public RecommendTagFragment() {
		super();
		loading = false;
		hasMore = false;
		offset = 0;
		pageSize = 10;
	}

	@Override
	public final View createView(LayoutInflater layoutInflater,
			ViewGroup viewGroup, Bundle bundle) {
		// Halving gives a first request of 5 tags (10 / 2); TagLoadTask raises pageSize back to 10
		// when a page finishes.
		pageSize /= 2;
		View view = layoutInflater.inflate(R.layout.common_list_fragment, null);
		loadingView = view.findViewById(R.id.loading_view);
		listView = (PullToRefreshListView) view.findViewById(R.id.tab_listview);
		listView.setScrollListener(new ScrollListener2(this));
		listView.setRefreshListener(new PullRefreshListener(this));
		adapter = new TagGridAdapter(getActivity());
		listView.setListAdapter(adapter);
		listView.showLoadingHeader();
		new TagLoadTask(this, offset).execute(new Object[0]);
		return view;
	}

	public final void refresh() {
		listView.setRefreshing(true);
	}

	@Override
	final void refreshItem(View view) {
		Object tag = view.getTag();
		// Items without a view tag are skipped.
		if (tag != null)
			adapter.refreshImages(tag);
	}

	@Override
	public final void initPrevPage() {
		// Posting through a Handler runs the refresh on a later pass of the message loop instead
		// of inline.
		if (listView != null)
			(new Handler()).post(new RefreshRunnable2(this));
	}

}
