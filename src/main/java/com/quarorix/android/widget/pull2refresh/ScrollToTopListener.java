/*
 * Click listener that sends the owner's wrapped adapter view back to its first item.
 */
package com.quarorix.android.widget.pull2refresh;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

final class ScrollToTopListener implements View.OnClickListener {

	final PullToRefreshAdapterViewBase refreshView;

	ScrollToTopListener(PullToRefreshAdapterViewBase refreshview) {
		refreshView = refreshview;
	}
	
	@Override
	public final void onClick(View view) {
		// Only ListView and GridView are handled; with any other view type the click has no
		// effect.
		if(refreshView.refreshableView instanceof ListView)
			((ListView)refreshView.refreshableView).setSelection(0);
		else if(refreshView.refreshableView instanceof GridView)
			((GridView)refreshView.refreshableView).setSelection(0);
	}
}
