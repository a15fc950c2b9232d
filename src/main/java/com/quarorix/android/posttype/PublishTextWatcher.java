/*
 * Keeps a publish button enabled, and colored to match, only while the edited text holds at least
 * one non-whitespace character; afterTextChanged recomputes this after every edit.
 */
package com.quarorix.android.posttype;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.quarorix.android.R;

final class PublishTextWatcher implements TextWatcher {
    /**
     * Used only to reach the activity's resources for the two button colors.
     */
    final TextPublishProcessor processor;
    final TextView button;

    PublishTextWatcher(TextPublishProcessor outer, TextView button) {
        processor = outer;
        this.button = button;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Trimming means input such as "   " counts as empty, so the button is disabled and given
        // the other color.
        if (s.toString().trim().length() > 0) {
            button.setEnabled(true);
            button.setTextColor(processor.activity.getResources().getColor(
                    R.color.next_op_text_color));
        }
        else {
            button.setEnabled(false);
            button.setTextColor(processor.activity.getResources().getColor(
                    R.color.color_confirm_ok_hover));
        }
    }
}
