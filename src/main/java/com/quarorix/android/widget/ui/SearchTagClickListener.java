/*
 * Handler for the tag title row. It records the click, opens the tag detail screen for the current
 * keyword, then tells the search listener the search has ended.
 */
package com.quarorix.android.widget.ui;

import android.content.Intent;
import android.view.View;

import com.quarorix.android.activity.TagDetailHomeActivity;
import com.netease.mobidroid.DATracker;

final class SearchTagClickListener implements View.OnClickListener {
    final SearchTagPopup popup;

    SearchTagClickListener(SearchTagPopup popup) {
        this.popup = popup;
    }

    public final void onClick(View view) {
        DATracker.getInstance().trackEvent("标签搜索结果点击");
        Intent intent = new Intent(this.popup.context, TagDetailHomeActivity.class);
        // Uses the keyword stored by the most recent showSearchResults call, not text read from
        // the view.
        intent.putExtra("tagName", this.popup.keyword);
        this.popup.context.startActivity(intent);
        this.popup.listener.onSearchEnd();
    }
}
