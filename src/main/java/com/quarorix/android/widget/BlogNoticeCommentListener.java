/*
 * Handles a tap on a notice dialog entry by closing the dialog held by the owner and opening
 * CommentActivity. The extras come from the notice's sourceJson and extraJson, and "from" is
 * always set to "notice".
 */
package com.quarorix.android.widget;

import android.content.Intent;
import android.view.View;

import com.quarorix.android.activity.CommentActivity;

import org.json.JSONException;

final class BlogNoticeCommentListener implements View.OnClickListener {
	final ReplyMenuClickListener item;

	BlogNoticeCommentListener(final ReplyMenuClickListener adapter) {
		this.item = adapter;
	}

	public final void onClick(View v) {
		item.owner.loadListener.dismiss();
		Intent i = new Intent(item.owner.context, CommentActivity.class);
		i.putExtra("from", "notice");
		// If a key is missing, the JSONException stops filling extras partway through. The
		// activity still starts, with only the extras put before the failure.
		try {
			i.putExtra("nickName", item.sourceJson.getString("blogNickName"));
			i.putExtra("postId", item.sourceJson.getLong("postId"));
			// When isReply is false the blog id comes from extraJson; otherwise it comes from
			// sourceJson.
			if (!item.isReply) {
				i.putExtra("blogId", item.extraJson.getLong("blogId"));
			} else {
				i.putExtra("blogId", item.sourceJson.getLong("blogId"));
			}

			i.putExtra("replyToUserId", item.extraJson.getLong("actUserId"));
			// Any non-zero isReblog becomes true for hasSyncCmt.
			i.putExtra("hasSyncCmt", item.sourceJson.getInt("isReblog") != 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		item.owner.context.startActivity(i);
	}
}
