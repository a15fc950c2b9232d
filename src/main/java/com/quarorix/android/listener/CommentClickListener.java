/*
 * Opens the comment list for a PostDetailFragment's post, passing its identity, counts and
 * commenting rights as extras, and routes the result back to that fragment under
 * CommentListActivity.REQUEST_CODE.
 */
package com.quarorix.android.listener;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.quarorix.android.activity.CommentListActivity;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.widget.dashboard.PostDetailFragment;

public final class CommentClickListener implements View.OnClickListener {
	private PostDetailFragment post;

	public CommentClickListener(PostDetailFragment post) {
		this.post = post;
	}

	@Override
	public final void onClick(View v) {
		// A visitor who is not logged in gets through only when the post already has responses;
		// with a count of 0 the click does nothing.
		if (post.isLoggedIn() || post.getResponseCount() > 0) {
			 Intent intent = new Intent();
             intent.putExtra("isEditable", post.isEditable());
             // 评论权限为 0 或浏览权限为 100 时不可评论
             intent.putExtra("canComment", !(post.getCommentRank() == 0 || post.getViewRank() == 100));
             
             intent.putExtra("totalNum", post.getResponseCount());
             intent.putExtra("postid", post.getPostId());
             intent.putExtra("blogid", post.getBlogId());
             // True when the stored token is null or empty.
             intent.putExtra("recTagPosts", TextUtils.isEmpty(VisitorInfo.getXauthToken()));
             // Only a positive cite parent blog id sets true; zero or a negative id gives false.
             if (post.getCiteParentBlogId() > 0) {
                 intent.putExtra("hasSyncCmt", true);// 用于标识是否有同步评论标签
             } else {
                 intent.putExtra("hasSyncCmt", false);
             }
             intent.setClass(post.getActivity(), CommentListActivity.class);
             post.startActivityForResult(intent, CommentListActivity.REQUEST_CODE);
		}
	}
}
