/*
 * Turns any received broadcast into a MusicStopRunnable posted to the UI thread through the
 * fragment's activity. The intent's contents are never read.
 */
package com.quarorix.android.widget.dashboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class XiamiServiceReceiver extends BroadcastReceiver {

    final PostDetailFragment fragment;

    XiamiServiceReceiver(PostDetailFragment fragmentIn) {
        fragment = fragmentIn;
    }

    public final void onReceive(Context context, Intent intent) {
        fragment.getActivity().runOnUiThread(new MusicStopRunnable(this));
    }
}
