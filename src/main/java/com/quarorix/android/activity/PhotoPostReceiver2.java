/*
 * Broadcast receiver for the filter activity. A broadcast carrying fromPhotoPost copies that flag
 * and its queueId into the activity's own intent. Otherwise, a broadcast with the PostActivity
 * action finishes the activity.
 */
package com.quarorix.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 处理发布成功后的返回
 */
final class PhotoPostReceiver2 extends BroadcastReceiver {
	final PhotoFilterActivity activity;
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (intent.hasExtra("fromPhotoPost")) {
			activity.getIntent().putExtra("fromPhotoPost", true);
			activity.getIntent().putExtra("queueId", intent.getStringExtra("queueId"));
		} else if (action.equals("com.quarorix.android.activity.PostActivity")) {
			activity.finish();
		}
	}

	PhotoPostReceiver2(PhotoFilterActivity activity) {
		this.activity = activity;
	}
}
