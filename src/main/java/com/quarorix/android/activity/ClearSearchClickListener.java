/*
 * Clear-button handler for the follower search box. It hides the tapped button and empties the
 * search text.
 */
package com.quarorix.android.activity;

import android.view.View;

final class ClearSearchClickListener implements View.OnClickListener {
    final BlogFollowerActivity activity;

    ClearSearchClickListener(BlogFollowerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        v.setVisibility(View.GONE);
        activity.searchEdit.setText("");
    }
}
