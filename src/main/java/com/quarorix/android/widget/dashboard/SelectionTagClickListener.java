/*
 * Handles taps on SelectionFragment's login prompt row, recording the jump with the seq value for
 * type 1.
 */
package com.quarorix.android.widget.dashboard;

import android.content.Intent;
import android.view.View;

import com.quarorix.android.activity.HotBlogActivity;
import com.quarorix.android.listener.ThrottledClickListener;
import com.quarorix.android.util.ActivityUtils;

final class SelectionTagClickListener extends ThrottledClickListener {
    final SelectionFragment fragment;

    SelectionTagClickListener(SelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onThrottledClick(View v) {
        // Type 1 opens HotBlogActivity for the selection's tag as a recommended tag, which needs
        // selection to be set; other types show the adapter's login popup.
        if (fragment.type == 1) {
            ActivityUtils.trackEventWithSession("达人专题中资深用户跳转", fragment.sequence);
            Intent intent = new Intent(fragment.getActivity(), HotBlogActivity.class);
            intent.putExtra("tagName", fragment.selection.tag);
            intent.putExtra("isRecommendTag", true);
            fragment.startActivity(intent);
            return;
        }
        fragment.adapter.getLoginPopup().showMenu();
    }
}
