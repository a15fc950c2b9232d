/*
 * Opens HotActivity for a fragment's post, sending blog and post ids as strings along with the
 * post type and hot count.
 */
package com.quarorix.android.listener;

import android.content.Intent;
import android.view.View;

import com.quarorix.android.activity.HotActivity;
import com.quarorix.android.widget.dashboard.PostDetailFragment;

public final class HotClickListener implements View.OnClickListener {

	private PostDetailFragment post;

	public HotClickListener(PostDetailFragment post) {
		this.post = post;
	}

	@Override
	public final void onClick(View view) {
		// A hot count of zero or less opens nothing.
		if (post.getHotCount() <= 0) {
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("blogId", String.valueOf(post.getBlogId()));
		intent.putExtra("postId", String.valueOf(post.getPostId()));
		intent.putExtra("postType", post.getPostType());
		intent.putExtra("totalNum", post.getHotCount());
		intent.setClass(post.getActivity(), HotActivity.class);
		post.startActivity(intent);
	}
}
