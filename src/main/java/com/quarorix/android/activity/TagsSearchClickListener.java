/*
 * Handles the search button: hides it, drops focus and calls initPrevPage. It then opens the tag
 * detail for the typed text, or, if the text is blank after trimming, clears the field and hides
 * the clear button.
 */
package com.quarorix.android.activity;

import android.view.View;
import android.widget.ImageButton;

import com.quarorix.android.R;

final class TagsSearchClickListener implements View.OnClickListener {
    final ImageButton clearButton;
    final TagsActivity activity;

    TagsSearchClickListener(TagsActivity activity, ImageButton clearButton) {
        this.activity = activity;
        this.clearButton = clearButton;
    }

    @Override
    public final void onClick(View v) {
        this.activity.searchButton.setVisibility(View.GONE);
        this.activity.searchInput.clearFocus();
        this.activity.initPrevPage();
        if (this.activity.searchInput.getText().toString().trim().length() == 0) {
            this.clearButton.setVisibility(View.GONE);
            this.activity.searchInput.setText("");
            return;
        }
        // The untrimmed text is passed, so leading and trailing spaces reach openTagDetail.
        this.activity.openTagDetail(this.activity.searchInput.getText().toString(), R.id.editText_search);
    }
}
