/*
 * Handles the search button under the follower search box. It hides the button and drops focus,
 * then either resets a blank query or opens a new BlogFollowerActivity for the typed name.
 */
package com.quarorix.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

final class SearchButtonClickListener implements View.OnClickListener {
    final BlogFollowerActivity activity;
    final ImageButton clearButton;

    SearchButtonClickListener(BlogFollowerActivity activity, ImageButton clearButton) {
        this.activity = activity;
        this.clearButton = clearButton;
    }

    @Override
    public final void onClick(View v) {
        activity.searchButton.setVisibility(View.GONE);
        activity.searchEdit.clearFocus();
        activity.clearAnimations();
        // trim() makes a query of only whitespace count as blank, so it is cleared and no search
        // runs.
        if (activity.searchEdit.getText().toString().trim().length() == 0) {
            clearButton.setVisibility(View.GONE);
            activity.searchEdit.setText("");
        } else {
            Intent intent = new Intent();
            // The new screen receives the untrimmed text as searchName, together with actType 2,
            // clearSearch true and a fixed totalNum of 2000, and is started for a result with
            // request code 1.
            intent.putExtra("totalNum", 2000);
            intent.putExtra("blogDomain", activity.blogDomain);
            intent.putExtra("searchName", activity.searchEdit.getText().toString());
            intent.putExtra("actType", 2);
            intent.putExtra("clearSearch", true);
            intent.setClass(activity, BlogFollowerActivity.class);
            activity.startActivityForResult(intent, 1);
        }
    }

}
