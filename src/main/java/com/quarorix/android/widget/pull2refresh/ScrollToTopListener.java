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
		// Only ListView and GridView jump to their first item. Any other adapter view stays where
		// it is.
		if(refreshView.adapterView instanceof ListView)
			((ListView)refreshView.adapterView).setSelection(0);
		else if(refreshView.adapterView instanceof GridView)
			((GridView)refreshView.adapterView).setSelection(0);
	}
}
