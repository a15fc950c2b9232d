/*
 * Enables the send button only while the reply box has text that BaseUtil.isBlank does not count
 * as blank. Each check reads activity.contentEdit after an edit, and the other two callbacks do
 * nothing.
 */
package com.quarorix.android.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.quarorix.android.util.BaseUtil;

final class ReplyTextWatcher implements TextWatcher {

    final MessageReplyActivity activity;

    ReplyTextWatcher(MessageReplyActivity act) {
        activity = act;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (activity.contentEdit.getText().length() > 0 &&
                !BaseUtil.isBlank(activity.contentEdit.getText().toString())) {
            activity.sendButton.setEnabled(true);
        } else {
            activity.sendButton.setEnabled(false);
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
