/*
 * Opens a two-item action dialog for one notice row and stores it in the adapter's loadListener
 * field. The first item is handled by BlogNoticeCommentListener and the second by
 * ToggleActionClickListener, each given this listener so it can read the notice, position and JSON
 * data kept here.
 */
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
    ReplyMenuClickListener(BlogNoticesItemAdapter owner, JSONObject sourceJson, boolean isReply, JSONObject extraJson, BlogNotice item, int position)
    {
        this.owner = owner;
        this.sourceJson = sourceJson;
        this.isReply = isReply;
        this.extraJson = extraJson;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        // A new dialog replaces any earlier one in loadListener on every tap.
        owner.loadListener = new ActionDialog(owner.context);
        owner.loadListener.addItem("\u56DE \u590D", new BlogNoticeCommentListener(this));
        owner.loadListener.addItem("\u67E5 \u770B", new ToggleActionClickListener(this));
        owner.loadListener.showMenu();
    }
}
