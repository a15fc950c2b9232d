/*
 * Click handler for the search clear button: hides the clicked button and empties the tags search
 * field.
 */
package com.quarorix.android.activity;

import android.view.View;

final class TagsClearClickListener implements View.OnClickListener {
    final TagsActivity activity;

    TagsClearClickListener(TagsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        v.setVisibility(View.GONE);
        this.activity.searchInput.setText("");
    }
}
