package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.R;

final class JoinGroupClickListener implements View.OnClickListener {
	final GroupChatActivity activity;
	
	JoinGroupClickListener(GroupChatActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// Swaps the label for a spinner. JoinGroupTask restores both
		// when the request returns.
		this.activity.joinText.setVisibility(View.GONE);
		this.activity.joinProgress.setVisibility(View.VISIBLE);
		this.activity.joinLayout.setBackgroundResource(R.color.quarorix_blog_gallery_bucket_name);
		new JoinGroupTask(this.activity, (byte) 0).execute(new Object[0]);
	}
}
