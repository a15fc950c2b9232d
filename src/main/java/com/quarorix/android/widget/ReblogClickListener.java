/*
 * Opens the post menu from a row's reblog button; whether deletion is offered depends on the
 * post's owner, viewRank and type.
 */
package com.quarorix.android.widget;

import android.app.Activity;
import android.view.View;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.dashboard.SelectionFragment;

final class ReblogClickListener implements View.OnClickListener {
	final DashboardAdapter adapter;
	
	ReblogClickListener(DashboardAdapter parent) {
		adapter = parent;
	}
	
	@Override
	public void onClick(View view) {
        if (SelectionFragment.class.isInstance(adapter.fragment)) {
            ActivityUtils.trackEventWithSession("内容专题文章转载", ((SelectionFragment) adapter.fragment).getSelectionId());
        }		
		DashboardItem item = null;
		int viewRank = 0;
		boolean canDelete = true;
		try {
			item = (DashboardItem) ((DashboardItem) view.getTag()).clone();
			if (item == null) {
				return;
			}
			viewRank = item.postJson.getInt("viewRank");
			// Deletion needs the user's own blog, a viewRank under 100 and a post type other than
			// 5; if reading these fails, the value stays true.
			canDelete = DashboardAdapter.isMyBlog(item.blogId) && item.postJson.getInt("viewRank") < 100 && item.postJson.getInt("type") != 5;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With dashType 3, deletion is never offered, whatever the post.
		if (adapter.dashType == 3) {
			canDelete = false;
		}
		adapter.dialog = ActivityUtils.buildPostMenuDialog((Activity) adapter.context, adapter, item, 2, viewRank < 100, canDelete);
	}	
}
