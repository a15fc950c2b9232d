/*
 * Handles the recommend button. It logs where the tap came from. With dashType 3 it asks the user
 * to log in. Otherwise it shows the recommended state right away, marks the post as pending in the
 * adapter's shareRequests and starts ShareRequestThread to toggle sharing. ShareResultRunnable
 * later clears the mark and refreshes the list.
 */
package com.quarorix.android.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.quarorix.android.R;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ViewAnimationUtils;
import com.quarorix.android.widget.dashboard.BlogHomeFragment;
import com.quarorix.android.widget.dashboard.DashboardFragment;
import com.quarorix.android.widget.dashboard.HotPostFragment;
import com.quarorix.android.widget.dashboard.SelectionFragment;
import com.quarorix.android.widget.dashboard.TagDetailFragment;

final class RecommendClickListener implements View.OnClickListener {
	final DashboardAdapter adapter;
	
	RecommendClickListener(DashboardAdapter parent) {
		adapter = parent;
	}
	
	@Override
	public void onClick(View view) {
        // Only the first matching fragment type is logged.
        if (DashboardFragment.class.isInstance(adapter.fragment)) {
            ActivityUtils.trackEventSimple("推荐来自dashboard");
        } else if (TagDetailFragment.class.isInstance(adapter.fragment)) {
            ActivityUtils.trackEventSimple("推荐来自标签页面");
        } else if (BlogHomeFragment.class.isInstance(adapter.fragment)) {
            ActivityUtils.trackEventSimple("推荐来自个人博客页面");
        } else if (HotPostFragment.class.isInstance(adapter.fragment)) {
            ActivityUtils.trackEventSimple("推荐来自热门文章页");
        } else if (SelectionFragment.class.isInstance(adapter.fragment)) {
            ActivityUtils.trackEventWithSession("内容专题文章推荐", ((SelectionFragment) adapter.fragment).getSelectionId());
        }

		DashboardItem item = null;
		try {
			item = (DashboardItem) ((DashboardItem) view.getTag()).clone();
		} catch (CloneNotSupportedException ignored) {
		}

		if (item != null) {
			// The login popup is shown through runOnUiThread, and no request is sent.
			if (adapter.dashType == 3) {
                ((Activity)adapter.context).runOnUiThread(new ShareRefreshRunnable(this));
			}else{
				item.actionButton.setEnabled(false);
				// Only a post that is not yet shared gets the "on" icon and animation; unsharing
				// leaves the icon unchanged here.
				if (!item.shared) {
					((ImageView)(item.actionButton)).setImageResource(R.drawable.dashboard_recommand_on_default);
					ViewAnimationUtils.playRecommendAnimation((Activity)adapter.context, (ImageView)item.actionButton);
				}
				// This entry is keyed by postId, and ShareResultRunnable removes it whatever the
				// outcome.
				adapter.shareRequests.put(item.postId, 1);
                (new ShareRequestThread(this, item)).start();
			}
		}
	}
}
