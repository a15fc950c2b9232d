/*
 * On click, records a tracking event and opens the post editor in "reblog" mode for the fragment's
 * post, passing its type and JSON but a null blog name.
 */
package com.quarorix.android.listener;

import android.app.Activity;
import android.view.View;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.dashboard.PostDetailFragment;
import com.netease.mobidroid.DATracker;

public final class ReblogClickListener implements View.OnClickListener {
	private PostDetailFragment post;

	public ReblogClickListener(PostDetailFragment post) {
		this.post = post;
	}

	@Override
	public final void onClick(View v) {
		DATracker.getInstance().trackEvent("\u8f6c\u8f7d\u6765\u81ea\u5355\u65e5\u5fd7\u9875\u9762");
		ActivityUtils.openPostEditor((Activity) post.getActivity(), post.getPostType(),
				"reblog", null, post.getPostJson());
	}
}
