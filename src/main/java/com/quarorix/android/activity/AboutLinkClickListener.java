/*
 * Click handler for the about screen that opens a fixed blog address through
 * ActivityUtils.openUrlSimple, using the owning activity as the context.
 */
package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.util.ActivityUtils;

final class AboutLinkClickListener implements View.OnClickListener {
    final AboutQuarorixActivity activity;

    AboutLinkClickListener(AboutQuarorixActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ActivityUtils.openUrlSimple(activity, "http://i.blogsite.example/");
    }
}
