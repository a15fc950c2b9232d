/*
 * Handles a tap on the video thumbnail by saving the current draft and then leaving the post
 * screen. It goes either into the camcorder or back through a broadcast, depending on the flag
 * given at construction.
 */
package com.quarorix.android.posttype;

import android.content.Intent;
import android.view.View;

import com.quarorix.android.activity.CamcorderActivity;

final class VideoPostClickListener implements View.OnClickListener {
    final VideoPublishProcessor processor;
    final boolean openCamcorder;

    VideoPostClickListener(VideoPublishProcessor processor, boolean openCamcorder) {
        this.processor = processor;
        this.openCamcorder = openCamcorder;
    }

    @Override
    public final void onClick(View v) {
        // The draft is saved before either path runs, and the activity is finished after both.
        processor.activity.saveDraft(false);

        // Both paths forward the post queue id. The camcorder path also copies every extra of the
        // current intent, and the broadcast sets fromPhotoPost to true.
        if(openCamcorder) {
            Intent intent = new Intent();
            intent.putExtras(processor.activity.getIntent());
            intent.setClass(processor.activity, CamcorderActivity.class);
            intent.putExtra("queueId",processor.activity.getPostQueueId());
            processor.activity.startActivity(intent);
        } else {
            Intent intent = new Intent("com.quarorix.android.activity.PostActivity");
            intent.putExtra("fromPhotoPost", true);
            intent.putExtra("queueId", processor.activity.getPostQueueId());
            processor.activity.sendBroadcast(intent);
        }
        processor.activity.finish();
    }
}
