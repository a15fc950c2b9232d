/*
 * Opens MessageReplyActivity to write a private message to the blog shown on the post detail
 * screen, after recording an analytics event. The sender side comes from the visitor's main blog:
 * a domain built from its name, its id and its large avatar. The receiver side comes from the
 * fragment's blog id, nick name and avatar URL, and the count extra is set to 0.
 */
package com.quarorix.android.widget.dashboard;

import android.content.Intent;
import android.view.View;

import com.quarorix.android.activity.MessageReplyActivity;
import com.quarorix.android.entity.BlogInfo;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;

final class PrivateMessageClickListener implements
		View.OnClickListener {
	final PostDetailFragment owner;

	PrivateMessageClickListener(PostDetailFragment postDetailFragment) {
		owner = postDetailFragment;
	}

	@Override
	public final void onClick(View view) {
		ActivityUtils.trackEventSimple("\u5355\u65E5\u5FD7\u9875\u79C1\u4FE1\u70B9\u51FB");
		BlogInfo blogInfo = VisitorInfo.getMainBlogInfo();
		Intent intent = new Intent(owner.getActivity(),
				MessageReplyActivity.class);
		intent.putExtra("blogDomain",
				(new StringBuilder()).append(blogInfo.getBlogName()).append(".blogs.example")
						.toString());
		intent.putExtra("blogId", blogInfo.getBlogId());
		// The other blog's id is converted to a string, while the sender's id is passed as
		// getBlogId returns it.
		intent.putExtra("otherBlogId",
				(new StringBuilder()).append(owner.blogId).toString());
		intent.putExtra("count", 0);
		intent.putExtra("nickName", owner.nickName);
		intent.putExtra("receiverAvaImg", owner.avatarUrl);
		intent.putExtra("bigAvaImg", blogInfo.getBigAvaImg());
		owner.getActivity().startActivity(intent);
	}
}
