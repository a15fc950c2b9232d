package com.quarorix.android.activity;

import android.view.View;
import android.widget.TextView;

final class TagsEditorTagClickListener implements View.OnClickListener {
    final TagsEditorActivity activity;

    TagsEditorTagClickListener(TagsEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The trimmed text goes to addTag only when hasTag returns false for it.
        String tag = ((TextView) v).getText().toString().trim();
        if (!this.activity.hasTag(tag)) {
            this.activity.addTag(tag);
        }
    }
}
