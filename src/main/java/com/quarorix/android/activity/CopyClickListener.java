package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.ui.ActionDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Copies a comment's text to the clipboard.
 */
final class CopyClickListener implements View.OnClickListener {

    final CommentItemClickListener outer;
    final JSONObject item;
    final ActionDialog dialog;

    CopyClickListener(CommentItemClickListener paramCommentItemClickListener, JSONObject paramJSONObject, ActionDialog paramActionDialog) {
        this.outer = paramCommentItemClickListener;
        this.item = paramJSONObject;
        this.dialog = paramActionDialog;
    }

    public final void onClick(View paramView) {
        String str = "";
        try {
            str = this.item.getString("content");
        } catch (JSONException localJSONException1) {
        }
        ActivityUtils.copyToClipboard(this.outer.activity, str, "评论复制成功");
        this.dialog.dismiss();
    }
}
