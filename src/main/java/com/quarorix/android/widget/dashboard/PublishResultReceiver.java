/*
 * Broadcast receiver that hands a publish result to the fragment's handler, where
 * PublishResultRunnable shows the watermark dialog.
 */
package com.quarorix.android.widget.dashboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quarorix.android.activity.QuarorixApplication;

final class PublishResultReceiver extends BroadcastReceiver {
    final TagDetailFragment fragment;

    PublishResultReceiver(TagDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Intents without the fromExplore extra are dropped, and so are any that arrive while
        // another activity is on top.
        if (intent.hasExtra("fromExplore") && QuarorixApplication.getInstance().getTopActivity() == this.fragment.getActivity()) {
            // The intent is passed along unchanged; its extras are read only when the runnable
            // runs.
            this.fragment.handler.post(new PublishResultRunnable(this, intent));
        }

    }
}
