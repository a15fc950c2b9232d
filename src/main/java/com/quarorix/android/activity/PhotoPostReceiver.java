/*
 * Broadcast receiver for the gallery activity that either records a photo-post result or closes
 * the gallery.
 */
package com.quarorix.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PhotoPostReceiver extends BroadcastReceiver {

	final QuarorixGalleryActivity activity;
	
	PhotoPostReceiver(QuarorixGalleryActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The fromPhotoPost extra is checked first, whatever the action. Its flag and queueId are
		// copied onto the activity's own intent for later reads. Only an intent without that extra
		// and with the PostActivity action finishes the gallery.
		if(intent.hasExtra("fromPhotoPost")){
			activity.getIntent().putExtra("fromPhotoPost", true);
			activity.getIntent().putExtra("queueId", intent.getStringExtra("queueId"));
		}else if(action.equals("com.quarorix.android.activity.PostActivity")){
			activity.finish();
		}
	}

}
