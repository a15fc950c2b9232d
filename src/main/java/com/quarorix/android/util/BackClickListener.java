/*
 * Click listener that sends every click to the held Activity's onBackPressed, so a view can act as
 * a back button.
 */
package com.quarorix.android.util;

import android.app.Activity;
import android.view.View;

final class BackClickListener implements android.view.View.OnClickListener {
    final Activity activity;

    BackClickListener(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        activity.onBackPressed();
    }
}
