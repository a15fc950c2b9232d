/*
 * Copies a comment's text to the clipboard from the comment action menu, then closes the menu.
 */
package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.ui.ActionDialog;

import org.json.JSONException;
import org.json.JSONObject;

final class CopyClickListener implements View.OnClickListener {

    final CommentItemClickListener outer;
    final JSONObject item;
    final ActionDialog dialog;

    CopyClickListener(CommentItemClickListener outer, JSONObject item, ActionDialog dialog) {
        this.outer = outer;
        this.item = item;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        String content = "";
        try {
            // If the item has no content field, the empty default is copied and the success
            // message is still shown.
            content = this.item.getString("content");
        } catch (JSONException e) {
        }
        ActivityUtils.copyToClipboard(this.outer.activity, content, "评论复制成功");
        // The menu is dismissed in every case, after the copy.
        this.dialog.dismiss();
    }
}
