/*
 * Opens MessageReplyActivity to message the blog on screen. The visitor's main blog is the sender,
 * and the fragment's blogId, nickname and avatar describe the receiver. createView registers this
 * listener only when the fragment is not an AccountFragment.
 */
package com.quarorix.android.widget.dashboard;

import android.content.Intent;
import android.view.View;

import com.quarorix.android.activity.MessageReplyActivity;
import com.quarorix.android.entity.BlogInfo;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;

final class MessageClickListener implements View.OnClickListener {
	
	final BlogHomeFragment fragment;
	
	MessageClickListener(BlogHomeFragment owner) {
		fragment = owner;
	}

	@Override
	public final void onClick(View v) {
		ActivityUtils.trackEventSimple("个人博客页私信点击");
		BlogInfo info = VisitorInfo.getMainBlogInfo();
		Intent intent = new Intent(fragment.getActivity(), MessageReplyActivity.class);
		// The sender domain is the main blog's name plus a fixed suffix, and the message count
		// starts at 0.
		intent.putExtra("blogDomain", info.getBlogName() + ".quarorix.com");
		intent.putExtra("blogId", info.getBlogId());
		intent.putExtra("otherBlogId", fragment.blogId);
		intent.putExtra("count", 0);
		intent.putExtra("nickName", fragment.nickname);
		intent.putExtra("receiverAvaImg", fragment.avatarUrl);
		intent.putExtra("bigAvaImg", info.getBigAvaImg());
		fragment.startActivity(intent);
	}
}
