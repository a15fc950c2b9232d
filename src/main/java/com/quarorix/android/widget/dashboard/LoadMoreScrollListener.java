/*
 * Dashboard list scroll listener: starts an append load when the list reaches its bottom, and
 * switches the adapter between fling and idle modes.
 */
package com.quarorix.android.widget.dashboard;

import android.widget.AbsListView;

import com.quarorix.android.util.ExecutorUtils;

final class LoadMoreScrollListener implements android.widget.AbsListView.OnScrollListener {
	final  DashboardFragment fragment;
	
	LoadMoreScrollListener(DashboardFragment dashboardFragment)
	{
		super();
		fragment = dashboardFragment;
	}

	@Override
	public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
	    fragment.adapter.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
	    // True when the last visible row is the last row; for example, 5 rows shown from index 15
	    // of 20 gives 15 + 5 = 20.
	    boolean atEnd = visibleItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount;
	    // hasMore works as an in-flight flag: it is set here and cleared in
	    // DashboardLoadTask.onPostExecute, so only one append runs at a time. idOffset <
	    // pageOffset means cached ids are left to request.
	    if(atEnd && !fragment.hasMore && fragment.idOffset < fragment.pageOffset)
	    {
	        fragment.listView.setLoadingMore(true);
	        fragment.hasMore = true;
	        ExecutorUtils.executeTask(new DashboardLoadTask(fragment), new Object[] {
	            Integer.valueOf(fragment.idOffset)
	        });
	    }
	    // Closes the load-more footer once every cached id has been requested, for example
	    // idOffset 30 against pageOffset 25.
	    if(fragment.idOffset >= fragment.pageOffset)
	        fragment.listView.onLoadMoreComplete();
	}

	@Override
	public final void onScrollStateChanged(AbsListView absListView, int scrollState)
	{
	    // Any state other than a fling is treated as idle.
	    if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)
	    {
	        fragment.adapter.setScrolling(true);
	        fragment.adapter.onScrollStateChanged(absListView, scrollState);
	        return;
	    } else
	    {
	        fragment.adapter.setScrolling(false);
	        fragment.refreshVisibleItems();
	        return;
	    }
	}
}
