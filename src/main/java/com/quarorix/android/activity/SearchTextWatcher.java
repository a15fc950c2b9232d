/*
 * Ties the clear button's visibility to the search text. The button is visible while any
 * characters are present and gone once the text is empty, e.g. after ClearSearchClickListener sets
 * the text to "".
 */
package com.quarorix.android.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;

final class SearchTextWatcher implements TextWatcher {
    final BlogFollowerActivity activity;
    final ImageButton clearButton;

    SearchTextWatcher(BlogFollowerActivity activity, ImageButton clearButton) {
        this.activity = activity;
        this.clearButton = clearButton;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }

    /**
     * Only afterTextChanged does any work; this callback and onTextChanged are required by
     * TextWatcher and left empty.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }

}
