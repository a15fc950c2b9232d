/*
 * Shows the search button while the search box has focus. When focus is lost it calls
 * clearAnimations and hides the button only if the box is empty, so a typed query keeps its
 * button.
 */
package com.quarorix.android.activity;

import android.util.Log;
import android.view.View;

final class SearchFocusListener implements View.OnFocusChangeListener {
    final BlogFollowerActivity activity;

    SearchFocusListener(BlogFollowerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.searchButton.setVisibility(View.VISIBLE);
        } else {
            Log.v("BlogFollowerActivity", "hideSoftInput");
            activity.clearAnimations();
            // This check does not trim, so text made only of whitespace keeps the button visible,
            // while the search button handler would treat that text as blank.
            if (activity.searchEdit.getText().toString().length() == 0) {
                activity.searchButton.setVisibility(View.GONE);
            }
        }
    }
}
