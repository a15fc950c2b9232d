package com.quarorix.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Listens for broadcasts about photo posting. When a broadcast carries fromPhotoPost, the flag and
 * its queueId are copied into the camera's own intent for later reads of getIntent. Otherwise, a
 * broadcast whose action is the PostActivity name closes the camera.
 */
final class PostResultReceiver extends BroadcastReceiver
{

	final MCamera camera;

	PostResultReceiver(MCamera mCamera) {
		super();
		camera = mCamera;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String s = intent.getAction();
		// The extra is checked before the action, so a broadcast with fromPhotoPost never finishes
		// the camera, whatever its action.
		if (intent.hasExtra("fromPhotoPost")) {
			camera.getIntent().putExtra("fromPhotoPost", true);
			camera.getIntent().putExtra("queueId", intent.getStringExtra("queueId"));
		} else if (s.equals("com.quarorix.android.activity.PostActivity")) {
			camera.finish();
		}
	}
}
