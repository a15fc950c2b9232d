/*
 * Opens the post editor for a queued post, passing its type, a "new" operation, no post and its
 * queueId.
 */
package com.quarorix.android.widget;

import android.content.Intent;
import android.view.View;

import com.quarorix.android.activity.PostActivity;
import com.quarorix.android.util.ActivityUtils;

import java.io.Serializable;

final class QueueEditListener implements View.OnClickListener {
	final DashboardAdapter adapter;

	QueueEditListener(DashboardAdapter parent) {
		adapter = parent;
	}

	@Override
	public void onClick(View view) {
		ActivityUtils.trackEventSimple("发布队列编辑点击");
		DashboardItem item = null;
		try {
			item = (DashboardItem) ((DashboardItem) view.getTag()).clone();
		} catch (CloneNotSupportedException ignored) {}
		if (item != null) {
			// startActivity returns at once, so the view is disabled only briefly.
			view.setEnabled(false);
            Intent intent = new Intent();
            intent.putExtra("type", item.postType);
            intent.putExtra("optType", "new");
            // The Serializable cast selects one putExtra overload; a bare null would be ambiguous
            // and would not compile.
            intent.putExtra("post", (Serializable)null);
            intent.putExtra("queueId", item.queueId);
            intent.setClass(adapter.context, PostActivity.class);
			adapter.context.startActivity(intent);
			view.setEnabled(true);
		}
	}
}
