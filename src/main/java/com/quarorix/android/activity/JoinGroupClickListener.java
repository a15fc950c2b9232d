package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.R;

final class JoinGroupClickListener implements View.OnClickListener {
	final GroupChatActivity activity;
	
	JoinGroupClickListener(GroupChatActivity paramGroupChatActivity) {
		this.activity = paramGroupChatActivity;
	}

	public final void onClick(View paramView) {
		// Swaps the label for a spinner (8 is GONE, 0 is VISIBLE). JoinGroupTask restores both
		// when the request returns.
		this.activity.joinText.setVisibility(8);
		this.activity.joinProgress.setVisibility(0);
		this.activity.joinLayout.setBackgroundResource(R.color.quarorix_blog_gallery_bucket_name);
		new JoinGroupTask(this.activity, (byte) 0).execute(new Object[0]);
	}
}
