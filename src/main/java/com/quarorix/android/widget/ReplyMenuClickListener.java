package com.quarorix.android.widget;

import android.view.View;

import com.quarorix.android.widget.ui.ActionDialog;

import org.json.JSONObject;

final class ReplyMenuClickListener implements View.OnClickListener {

    final BlogNoticesItemAdapter owner;
    final JSONObject sourceJson;
    final boolean isReply;
    final JSONObject extraJson;
    final BlogNotice item;
    final int position;

    /**
     * isReply, sourceJson and extraJson are only held here for the item listeners built in onClick.
     */
    ReplyMenuClickListener(BlogNoticesItemAdapter b, JSONObject json1, boolean f, JSONObject json2, BlogNotice n, int pos)
    {
        owner = b;
        sourceJson = json1;
        isReply = f;
        extraJson = json2;
        item = n;
        position = pos;
    }

    @Override
    public void onClick(View view)
    {
        // Each click builds a new two-item dialog and stores it in owner.loadListener, replacing
        // any earlier one.
        owner.loadListener = new ActionDialog(owner.context);
        owner.loadListener.addItem("\u56DE \u590D", new BlogNoticeCommentListener(this));
        owner.loadListener.addItem("\u67E5 \u770B", new ToggleActionClickListener(this));
        owner.loadListener.showMenu();
    }
}
