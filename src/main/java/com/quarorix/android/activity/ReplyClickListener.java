/*
 * Opens the comment editor as a reply to the chosen comment's author, passing the author's user
 * id, nickname and blog name read from the comment JSON, then closes the action menu.
 */
package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.widget.ui.ActionDialog;

import org.json.JSONException;
import org.json.JSONObject;

final class ReplyClickListener implements View.OnClickListener {

    final CommentItemClickListener outer;
    final JSONObject item;
    final long postId;
    final long blogId;
    final ActionDialog dialog;

    ReplyClickListener(CommentItemClickListener outer, JSONObject item, long postId, long blogId, ActionDialog dialog) {
        this.outer = outer;
        this.item = item;
        this.postId = postId;
        this.blogId = blogId;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        String nickName = "";
        String blogName = "";
        // Stays 0 if the item has no publisherUserId, which the editor treats as a top-level
        // comment.
        long publisherUserId = 0L;
        String replyNickName;
        try {
            publisherUserId = this.item.getLong("publisherUserId");
            JSONObject blogInfo = this.item.getJSONObject("publisherMainBlogInfo");
            // Optional keys are checked with has, so a missing name leaves it empty instead of
            // failing.
            if (blogInfo.has("blogName"))
                blogName = blogInfo.getString("blogName");
            if (blogInfo.has("blogNickName"))
                nickName = blogInfo.getString("blogNickName");
            replyNickName = nickName;
        } catch (JSONException e) {
            e.printStackTrace();
            // If publisherMainBlogInfo is missing, the user id read above is kept and the reply
            // still goes to that user, with an empty nickname.
            replyNickName = "";
        }
        // For an author 42 whose blog info lacks blogNickName, the editor opens as a reply to 42
        // with an empty nickname and whatever blog name was found.
        this.outer.activity.startCommentActivity(this.postId, this.blogId, publisherUserId, this.outer.activity.hasSyncCmt, replyNickName, blogName);
        this.dialog.dismiss();
    }
}
