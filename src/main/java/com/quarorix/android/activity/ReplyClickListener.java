package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.widget.ui.ActionDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the composer as a reply to the clicked comment's publisher.
 */
final class ReplyClickListener implements View.OnClickListener {

    final CommentItemClickListener outer;
    final JSONObject item;
    final long postId;
    final long blogId;
    final ActionDialog dialog;

    ReplyClickListener(CommentItemClickListener paramCommentItemClickListener, JSONObject paramJSONObject, long paramLong1, long paramLong2, ActionDialog paramActionDialog) {
        this.outer = paramCommentItemClickListener;
        this.item = paramJSONObject;
        this.postId = paramLong1;
        this.blogId = paramLong2;
        this.dialog = paramActionDialog;
    }

    public final void onClick(View paramView) {
        String str1 = "";
        String str2 = "";
        long l = 0L;
        String str3;
        try {
            // If a later read throws, any values already read are kept; only the nickname falls
            // back to empty.
            l = this.item.getLong("publisherUserId");
            JSONObject localJSONObject = this.item.getJSONObject("publisherMainBlogInfo");
            // Missing name fields stay as empty strings.
            if (localJSONObject.has("blogName"))
                str2 = localJSONObject.getString("blogName");
            if (localJSONObject.has("blogNickName"))
                str1 = localJSONObject.getString("blogNickName");
            str3 = str1;
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
            str3 = "";
        }
        this.outer.activity.startCommentActivity(this.postId, this.blogId, l, this.outer.activity.hasSyncCmt, str3, str2);
        // The menu is dismissed only after the composer is started.
        this.dialog.dismiss();
    }
}
