/*
 * Sends a click to the video edit activity's onBackPressed, so the button runs the same handling
 * as the system back key.
 */
package com.quarorix.android.activity;

import android.view.View;

final class BackPressClickListener implements View.OnClickListener {
    final VideoEditLess14Activity activity;

    BackPressClickListener(VideoEditLess14Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
