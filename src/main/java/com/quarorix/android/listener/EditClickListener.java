/*
 * Opens the post editor in "edit" mode on each click, handing over the fragment's post type, blog
 * name and post JSON.
 */
package com.quarorix.android.listener;

import android.view.View;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.dashboard.PostDetailFragment;

public final class EditClickListener implements View.OnClickListener {

	private PostDetailFragment post;

	public EditClickListener(PostDetailFragment post) {
		this.post = post;
	}

	@Override
	public final void onClick(View v) {
		ActivityUtils.openPostEditor(post.getActivity(), post.getPostType(), 
                "edit", post.getBlogName(), post.getPostJson());
	}
}
