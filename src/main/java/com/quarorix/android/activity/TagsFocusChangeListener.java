/*
 * Shows the search button while the tag search field has focus. When focus is lost it calls
 * initPrevPage and hides the button, but only if the field is empty.
 */
package com.quarorix.android.activity;

import android.util.Log;
import android.view.View;

final class TagsFocusChangeListener implements View.OnFocusChangeListener {
    final TagsActivity activity;

    TagsFocusChangeListener(TagsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.activity.searchButton.setVisibility(View.VISIBLE);
            return;
        }
        Log.v("TagsActivity", "hideSoftInput");
        this.activity.initPrevPage();
        // Non-empty text keeps the button visible after focus is lost, so the search can still be
        // submitted.
        if (this.activity.searchInput.getText().toString().length() == 0) {
            this.activity.searchButton.setVisibility(View.GONE);
        }
    }
}
