/*
 * On click, calls returnResult on the tag editor and then finishes it, so the result is set before
 * the activity closes.
 */
package com.quarorix.android.activity;

import android.view.View;

final class TagsEditorCloseListener implements View.OnClickListener {
    final TagsEditorActivity activity;

    TagsEditorCloseListener(TagsEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.returnResult();
        this.activity.finish();
    }
}
