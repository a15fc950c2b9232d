/*
 * Broadcast receiver that reads the totalNum extra, stores it as the fragment's responseCount and
 * posts a CommentCountUpdateRunnable to refresh the visible count.
 */
package com.quarorix.android.widget.dashboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CommentReceiver extends BroadcastReceiver {

    final PostDetailFragment fragment;

    CommentReceiver(PostDetailFragment fragmentIn) {
        fragment = fragmentIn;
    }

    public final void onReceive(Context context, Intent intent) {
        // -1 marks a missing extra, so an intent without totalNum changes nothing.
        int responseCount = intent.getIntExtra("totalNum", -1);
        if (responseCount != -1) {
            fragment.responseCount = responseCount;

            // If the fragment is detached, getActivity returns null and the call throws. The
            // exception is printed, and responseCount has already been updated.
            try {
                fragment.getActivity().runOnUiThread(new CommentCountUpdateRunnable(this, responseCount));
            } catch (Exception err) {
                err.printStackTrace();
            }
        }

    }
}
