/*
 * Shows the recommended-tag post feed in a pull-to-refresh list. onCreateView inflates the layout
 * and wires the scroll and refresh listeners; onActivityCreated sets the back bar and adapter and
 * starts the first RecommendTagLoadTask. The package-visible fields are state that the task and
 * listeners read and write directly.
 */
package com.quarorix.android.widget.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.quarorix.android.R;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.DashboardAdapter;
import com.quarorix.android.widget.pull2refresh.PullToRefreshListView;

public final class RecommendTagPostsFragment extends BaseDashboardFragment {
    private static final int PAGE_SIZE = 10;
    private final String logTag = "RecommendTagPostsFragment";
	/**
	 * Offset of the next page to request; 0 until the first page arrives, and reset to 0 on
	 * refresh.
	 */
	int offset = 0;
	/**
	 * Set by the scroll listener while a load-more task runs, and cleared by the task.
	 */
	boolean loading = false;
	/**
	 * Set when a nonzero-offset load returns no items; blocks further load-more requests.
	 */
	boolean noMore = false;
	View loadingView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		View dashboardView = inflater
				.inflate(R.layout.commonposts, null);

		loadingView = dashboardView.findViewById(R.id.loadingView);
		listView = (PullToRefreshListView) dashboardView
				.findViewById(R.id.card_listview);
		listView.setEmptyText("暂无数据");
		listView.setOnScrollListener(new RecommendTagScrollListener(this));
		listView.setRefreshCallback(new RecommendTagRefreshListener(this));
		return dashboardView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ActivityUtils.showBackNavBar(getActivity(), "精选", null, null, new RecommendTagBackListener(this));

		adapter = new DashboardAdapter(this, null, 3);
		listView.setAdapter((ListAdapter) adapter);
		new RecommendTagLoadTask(this, (byte) 0).execute();
    }
}
