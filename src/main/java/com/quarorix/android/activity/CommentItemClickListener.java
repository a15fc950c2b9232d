/*
 * Opens an action menu for a tapped comment in the comment list, offering reply, copy and, when
 * allowed, delete. The comment's ids are read from the adapter's JSON item and handed to a
 * listener for each action, and all of them share one ActionDialog so each can dismiss it.
 */
package com.quarorix.android.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.widget.ui.ActionDialog;

import org.json.JSONException;
import org.json.JSONObject;

final class CommentItemClickListener implements AdapterView.OnItemClickListener {

    final CommentListActivity activity;

    CommentItemClickListener(CommentListActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on the loading footer are ignored, and so are all taps while the visitor has no
        // xauth token.
        if ((view != this.activity.footerView) && (!TextUtils.isEmpty(VisitorInfo.getXauthToken())))
            try {
                JSONObject comment = (JSONObject) this.activity.adapter.getItem(position);
                if (comment != null) {
                    // getInt and getLong throw when a field is missing, so a comment lacking any
                    // of these four fields opens no dialog; the exception is only printed.
                    int publisherUserId = comment.getInt("publisherUserId");
                    int commentId = comment.getInt("id");
                    long postId = comment.getLong("postId");
                    long blogId = comment.getLong("blogId");
                    ActionDialog dialog = new ActionDialog(this.activity);
                    // When the list does not allow commenting, the reply item below is still
                    // added, but with a null listener.
                    ReplyClickListener replyListener = this.activity.canComment ? new ReplyClickListener(this, comment, postId, blogId, dialog) : null;
                    CopyClickListener copyListener = new CopyClickListener(this, comment, dialog);
                    // deleting is offered on editable lists or on the visitor's own comments
                    boolean canDelete = this.activity.editable || VisitorInfo.getUserId().equals("" + publisherUserId);
                    DeleteClickListener deleteListener = null;
                    if (canDelete)
                        deleteListener = new DeleteClickListener(this, dialog, commentId, blogId, postId, comment);
                    // Items are added in a fixed order: reply, then copy, then the destructive
                    // delete last.
                    dialog.addItem("回复", replyListener);
                    dialog.addItem("复制", copyListener);
                    if (canDelete)
                        dialog.addDestructiveItem("删除", deleteListener);
                    dialog.showDialog();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }
}
