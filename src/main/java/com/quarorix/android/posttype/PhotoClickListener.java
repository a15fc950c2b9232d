/*
 * Handles clicks on the photo thumbnail of a new photo post. It saves the draft, then reads two
 * boolean extras from the current intent: if neither is set it opens the camera activity carrying
 * every current extra plus fromPhotoPost and queueId; otherwise it broadcasts those two extras to
 * the post activity's action. Both paths end by finishing the current activity.
 */
package com.quarorix.android.posttype;

import android.content.Intent;
import android.view.View;

import com.quarorix.android.activity.MCamera;

final class PhotoClickListener implements View.OnClickListener {
	/**
	 * Package-private so the click code can reach the processor's activity field directly.
	 */
	final PhotoPostProcessor owner;

	PhotoClickListener(PhotoPostProcessor processor) {
		this.owner = processor;
	}

	@Override
	public final void onClick(View view) {
		boolean fromCamera = owner.activity.getIntent()
				.getBooleanExtra("fromCamera", false);
		boolean fromPhotoPost = owner.activity.getIntent()
				.getBooleanExtra("fromPhotoPost", false);
		owner.activity.saveDraft(false);
		if (!fromCamera && !fromPhotoPost) {
			Intent intent = new Intent();
			// The extras are written onto this activity's own intent first and then copied by
			// putExtras, so the camera intent carries them together with every extra already
			// present.
			owner.activity.getIntent().putExtra("fromPhotoPost", true);
			owner.activity.getIntent().putExtra("queueId",
					owner.activity.getPostQueueId());
			intent.putExtras(owner.activity.getIntent());
			intent.setClass(owner.activity, MCamera.class);
			owner.activity.startActivity(intent);
		} else {
			// The action string is the post activity's class name; the receiver gets only
			// fromPhotoPost and queueId.
			Intent intent = new Intent(
					"com.quarorix.android.activity.PostActivity");
			intent.putExtra("fromPhotoPost", true);
			intent.putExtra("queueId", owner.activity.getPostQueueId());
			owner.activity.sendBroadcast(intent);
		}

		owner.activity.getIntent().putExtra("horizontal_anim", true);
		owner.activity.finish();
	}
}
