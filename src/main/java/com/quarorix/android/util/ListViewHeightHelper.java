/*
 * Sets a ListView's layout height to the sum of every row's measured height plus the dividers
 * between rows, so all rows fit without scrolling inside the list.
 */
package com.quarorix.android.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public final class ListViewHeightHelper {

	public static void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter != null) {
			int height = 0;
			for (int i = 0, count = adapter.getCount(); i < count; i++) {
				View view = adapter.getView(i, null, listView);
				// Zero specs are UNSPECIFIED, so each row reports its natural height.
				view.measure(0, 0);
				height += view.getMeasuredHeight();
			}
			ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
			// Example: 3 rows of 50 px with 2 px dividers give 150 + 2*2 = 154; the max keeps an
			// empty adapter at 0.
			layoutParams.height = (height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1));
			listView.setLayoutParams(layoutParams);
		}
	}
}
