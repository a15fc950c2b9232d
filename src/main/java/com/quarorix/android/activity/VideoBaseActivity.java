/*
 * Base for the video screens: it disables snapshots and slides in from the right on open and out
 * on finish. It also registers a PostFinishReceiver for the PostActivity action and reads the
 * video path from the "path" extra. clearPrevPage measures a thumbnail of that video and works out
 * a display size scaled to the screen width. initPrevPage locks actionButton and shows the loading
 * dialog, and onPause undoes both. Subclasses set actionButton themselves; while it is null, those
 * steps are skipped.
 */
package com.quarorix.android.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.widget.Button;

import com.quarorix.android.R;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.video.cache.Mp4Trimmer;
import com.quarorix.android.widget.dialog.ProgressDialog2;

public class VideoBaseActivity extends BaseActivity {

    @Override
    protected final boolean isSnapshotEnabled() {
        return false;
    }

    @Override
    protected final boolean isSnapshotSupported() {
        return false;
    }

    protected float videoWidth;
    protected float videoHeight;
    protected float scaledHeight;
    protected float scaledWidth;
    protected float screenWidth;
    protected float screenHeight;
    protected boolean loaded;
    protected Button actionButton;
    /**
     * Created with the activity, registered in onCreate and unregistered in onDestroy.
     */
    protected BroadcastReceiver receiver = new PostFinishReceiver(this);
    protected ProgressDialog2 loadingDialog;
    protected String videoPath = null;

    protected void initPrevPage() {
        if (actionButton != null) {
            actionButton.setClickable(false);
            actionButton.setEnabled(false);
        }
        // The dialog is shown only if it is not already showing, so repeated calls do not stack
        // it.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }

    }

    protected void clearPrevPage() {
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(videoPath, 2);
        // fall back to extracting a frame when the system gives no thumbnail
        if (thumb == null) {
            thumb = Mp4Trimmer.extractFrame(1L, videoPath);
        }
        if (thumb != null) {
            videoHeight = thumb.getHeight();
            videoWidth = thumb.getWidth();
            screenWidth = ActivityUtils.getScreenWidth(this);
            screenHeight = ActivityUtils.getScreenHeight(this);
            // Portrait frames keep the screen width and stretch the height, while others get a
            // height of screenWidth. With screenWidth 1080, a 720x1280 frame gives 1080x1920 and a
            // 1280x720 frame gives 1920x1080. A square frame falls to the else branch and gives
            // 1080x1080.
            if (videoHeight > videoWidth) {
                scaledHeight = videoHeight / videoWidth * screenWidth;
                scaledWidth = screenWidth;
            } else {
                scaledWidth = videoWidth / videoHeight * screenWidth;
                scaledHeight = screenWidth;
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set right after super.finish.
        overridePendingTransition(R.anim.hold, R.anim.slide_from_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The entry animation is set right after super.onCreate.
        overridePendingTransition(R.anim.slide_from_right, R.anim.hold);

        IntentFilter intentFilter = new IntentFilter("com.quarorix.android.activity.PostActivity");
        registerReceiver(receiver, intentFilter);
        // Null when the intent carries no "path" extra; clearPrevPage passes it on unchanged.
        videoPath = getIntent().getStringExtra("path");
        loadingDialog = new ProgressDialog2(this, (byte) 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling the dialog and re-enabling the button means the screen is usable again when
        // the user comes back to it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        if (actionButton != null) {
            actionButton.setClickable(true);
            actionButton.setEnabled(true);
        }
    }
}
