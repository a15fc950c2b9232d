/*
 * Loads the next page of place results when the list is scrolled to its last row.
 */
package com.quarorix.android.activity;

import android.view.View;
import android.widget.AbsListView;

final class PoiSearchScrollListener implements AbsListView.OnScrollListener {

	final LocationSearchActivity activity;
	
	PoiSearchScrollListener(LocationSearchActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: with 40 rows, 8 visible from index 32 reaches the end. The loading flag is set
		// in PoiSearchTask.onPreExecute, inside execute, so later scroll events cannot start a
		// second task.
		if (visibleItemCount > 0 && (firstVisibleItem + visibleItemCount == totalItemCount)) {
            if (activity.pageIndex > 0 && !activity.loading) {
                activity.footerView.setVisibility(View.VISIBLE);
                new PoiSearchTask(activity).execute();
            }
        }
	}

}
