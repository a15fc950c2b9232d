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

    CommentItemClickListener(CommentListActivity paramCommentListActivity) {
        this.activity = paramCommentListActivity;
    }

    public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        // Footer clicks and visitors without an xauth token are ignored.
        if ((paramView != this.activity.footerView) && (!TextUtils.isEmpty(VisitorInfo.getXauthToken())))
            try {
                JSONObject localJSONObject1 = (JSONObject) this.activity.adapter.getItem(paramInt);
                if (localJSONObject1 != null) {
                    int i = localJSONObject1.getInt("publisherUserId");
                    int j = localJSONObject1.getInt("id");
                    long l1 = localJSONObject1.getLong("postId");
                    long l2 = localJSONObject1.getLong("blogId");
                    ActionDialog localActionDialog = new ActionDialog(this.activity);
                    // When the visitor can't comment, the reply item is added with a null
                    // listener.
                    ReplyClickListener localReplyClickListener = this.activity.canComment ? new ReplyClickListener(this, localJSONObject1, l1, l2, localActionDialog) : null;
                    CopyClickListener localCopyClickListener = new CopyClickListener(this, localJSONObject1, localActionDialog);
                    // deleting is offered on editable lists or on the visitor's own comments
                    boolean bool1 = this.activity.editable || VisitorInfo.getUserId().equals("" + i);
                    DeleteClickListener localDeleteClickListener = null;
                    if (bool1)
                        localDeleteClickListener = new DeleteClickListener(this, localActionDialog, j, l2, l1, localJSONObject1);
                    localActionDialog.addItem("回复", localReplyClickListener);
                    localActionDialog.addItem("复制", localCopyClickListener);
                    if (bool1)
                        localActionDialog.addDestructiveItem("删除", localDeleteClickListener);
                    localActionDialog.showDialog();
                }
            } catch (JSONException localJSONException) {
                localJSONException.printStackTrace();
            }
    }
}
