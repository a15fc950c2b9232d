/*
 * Keeps the comment editor's send button and remaining-character counter in step with the text,
 * against a 200-character limit. Length is measured after trimming, so text made only of spaces
 * counts as 0 and disables the button.
 */
package com.quarorix.android.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.quarorix.android.R;

final class CommentTextWatcher implements TextWatcher {

    final CommentActivity activity;
    final TextView counter;

    CommentTextWatcher(CommentActivity activity, TextView counter) {
        this.activity = activity;
        this.counter = counter;
    }

    public final void afterTextChanged(Editable s) {
        int length = s.toString().trim().length();
        if (length > 0) {
            this.activity.backButton.setEnabled(true);
            this.activity.backButton.setTextColor(this.activity.getResources().getColor(R.color.next_op_text_color));
        } else {
            this.activity.backButton.setEnabled(false);
            this.activity.backButton.setTextColor(this.activity.getResources().getColor(R.color.color_confirm_ok_hover));
        }
        // For 150 trimmed characters the counter shows 50; for 205 the remaining count is -5, the
        // button is disabled and the counter keeps its last value.
        int remaining = 200 - length;
        if (remaining >= 0) {
            this.activity.commentEdit.setEnabled(true);
            this.counter.setText(remaining + "");
        } else {
            // This runs after the first branch, so over the limit it overrides the enabled state
            // set above.
            this.activity.backButton.setEnabled(false);
            this.activity.backButton.setTextColor(this.activity.getResources().getColor(R.color.color_confirm_ok_hover));
        }
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
