/*
 * Text watcher that shows the clear button whenever the search field holds any text and hides it
 * when the field is empty; only afterTextChanged acts.
 */
package com.quarorix.android.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;

final class TagsSearchTextWatcher implements TextWatcher {
    final TagsActivity activity;
    final ImageButton clearButton;

    TagsSearchTextWatcher(TagsActivity activity, ImageButton clearButton) {
        this.activity = activity;
        this.clearButton = clearButton;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Spaces count as text, so a field holding only spaces still shows the button.
        if (s.length() > 0) {
            this.clearButton.setVisibility(View.VISIBLE);
        } else {
            this.clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
