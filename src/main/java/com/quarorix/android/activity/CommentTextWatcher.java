package com.quarorix.android.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.quarorix.android.R;

/**
 * Keeps a 200-character limit on the comment and enables the send button only for non-blank text.
 */
final class CommentTextWatcher implements TextWatcher {

    final CommentActivity activity;
    final TextView counter;

    CommentTextWatcher(CommentActivity paramCommentActivity, TextView paramTextView) {
        this.activity = paramCommentActivity;
        this.counter = paramTextView;
    }

    public final void afterTextChanged(Editable paramEditable) {
        // Counted after trimming, so whitespace-only text disables the button and leading or
        // trailing spaces don't count toward the limit.
        int i = paramEditable.toString().trim().length();
        if (i > 0) {
            this.activity.backButton.setEnabled(true);
            this.activity.backButton.setTextColor(this.activity.getResources().getColor(R.color.next_op_text_color));
        } else {
            this.activity.backButton.setEnabled(false);
            this.activity.backButton.setTextColor(this.activity.getResources().getColor(R.color.color_confirm_ok_hover));
        }
        // Example: 180 trimmed characters show "20".
        int j = 200 - i;
        if (j >= 0) {
            this.activity.commentEdit.setEnabled(true);
            this.counter.setText(j + "");
        } else {
            // Over the limit the counter is not updated and keeps its last value.
            this.activity.backButton.setEnabled(false);
            this.activity.backButton.setTextColor(this.activity.getResources().getColor(R.color.color_confirm_ok_hover));
        }
    }

    public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }
}
