/*
 * Calls the edit screen's refreshPreview on click, the same call the list scroll listener makes
 * for a positive offset.
 */
package com.quarorix.android.activity;

import android.view.View;

final class ProgressClickListener implements View.OnClickListener {
    final VideoEditLess14Activity activity;

    ProgressClickListener(VideoEditLess14Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.refreshPreview();
    }
}
