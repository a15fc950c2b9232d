/*
 * Long-press handler for a post row: it logs the event on selection pages, opens the post menu
 * dialog on the adapter and consumes the press.
 */
package com.quarorix.android.widget;

import android.app.Activity;
import android.view.View;

import com.quarorix.android.activity.SnapshotActivity;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.dashboard.SelectionFragment;

final class LongPressListener implements View.OnLongClickListener {
	final DashboardAdapter adapter;
	
	LongPressListener(DashboardAdapter parent) {
		adapter = parent;
	}
	
	@Override
	public boolean onLongClick(View view) {
        if (SelectionFragment.class.isInstance(adapter.fragment)) {
            ActivityUtils.trackEventWithSession("内容专题文章分享", ((SelectionFragment) adapter.fragment).getSelectionId());
        }
    	// While the snapshot screen is swiping, returning false leaves the long press unconsumed.
    	if(adapter.context instanceof SnapshotActivity) {
    		if(((SnapshotActivity)adapter.context).isSwiping()) {
    			return false;
    		}
    	}
    	DashboardItem item = null;
		int viewRank = 0;
    	// If anything below fails, these defaults stay: viewRank 0 and canDelete true.
    	boolean canDelete = true;
		try {
			item = (DashboardItem) ((DashboardItem) view.getTag()).clone();
			if (item == null) {
				return true;
			}
			viewRank = item.postJson.getInt("viewRank");
			// Deletion needs the user's own blog and a viewRank under 100; a viewRank of 100 turns
			// off both flags passed below.
			canDelete = DashboardAdapter.isMyBlog(item.blogId) && viewRank < 100;
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapter.dialog = ActivityUtils.buildPostMenuDialog((Activity) adapter.context, adapter, item, 2, (viewRank < 100), canDelete);		
		return true;
	}
}
