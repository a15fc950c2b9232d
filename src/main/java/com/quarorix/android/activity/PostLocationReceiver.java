/*
 * Broadcast receiver that takes a PostLocation from the "location" extra, stores it on
 * PostActivity and shows it through setLocation; a missing extra sets postLocation to null.
 */
package com.quarorix.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quarorix.android.entity.PostLocation;

final class PostLocationReceiver extends BroadcastReceiver
{
    final PostActivity activity;

    PostLocationReceiver(PostActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent) {
        activity.postLocation = (PostLocation)intent.getSerializableExtra("location");
        activity.setLocation(activity.postLocation, false);
    }
}
