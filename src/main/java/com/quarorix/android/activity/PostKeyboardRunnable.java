/*
 * Wraps the focus-and-show-keyboard call for an EditText in a Runnable, so it can be posted and
 * run later rather than immediately.
 */
package com.quarorix.android.activity;

import android.widget.EditText;

import com.quarorix.android.util.ActivityUtils;

final class PostKeyboardRunnable implements Runnable
{
    final PostActivity activity;
    final EditText editText;

    PostKeyboardRunnable(PostActivity activity, EditText editText) {
        super();
        this.activity = activity;
        this.editText = editText;
    }

    public final void run() {
        ActivityUtils.focusAndShowKeyboard(editText);
    }
}
