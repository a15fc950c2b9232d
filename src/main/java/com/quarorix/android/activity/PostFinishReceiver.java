/*
 * Listens for broadcasts on behalf of a video activity. A broadcast with a fromPhotoPost extra
 * copies that flag and queueId into the activity's own intent. Otherwise, the PostActivity action
 * finishes the activity.
 */
package com.quarorix.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PostFinishReceiver extends BroadcastReceiver {
	final VideoBaseActivity activity;

	PostFinishReceiver(VideoBaseActivity videoBaseActivity) {
		activity = videoBaseActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The extra is checked first, so a fromPhotoPost broadcast never finishes the activity,
		// even when it carries the PostActivity action.
		if (intent.hasExtra("fromPhotoPost")) {
			activity.getIntent().putExtra("fromPhotoPost", true);
			activity.getIntent().putExtra("queueId", intent.getStringExtra("queueId"));
		} else if (action.equals("com.quarorix.android.activity.PostActivity")) {
			activity.finish();
		}
	}
}
