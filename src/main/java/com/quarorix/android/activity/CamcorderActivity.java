/*
 * Hosts a CamcorderFragment with slide-up and slide-down transitions. It also acts as the
 * fragment's TaskRunner by passing each task to the shared PendingMediaStoreSerializer. A receiver
 * for the post broadcast is registered in onCreate and unregistered in onDestroy.
 */
package com.quarorix.android.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.WindowManager;

import com.quarorix.android.R;
import com.quarorix.android.service.PendingMediaStoreSerializer;
import com.quarorix.android.video.model.pendingmedia.TaskRunner;
import com.quarorix.android.video.ui.CamcorderFragment;

public class CamcorderActivity extends FragmentActivity implements TaskRunner {

    /**
     * Set only when onCreate adds a new fragment; it is null otherwise, and back then goes
     * straight to the default handling.
     */
    CamcorderFragment captureFragment;

    private BroadcastReceiver postReceiver = new PostReceiver(this);

    @Override
    public final void execute(Runnable task) {
        // The task is not run here but added to the serializer singleton's queue.
        PendingMediaStoreSerializer.getInstance().enqueue(task);
    }


    @Override
    public void finish() {
        super.finish();
        // Slides out to the bottom, mirroring the slide-in from onCreate.
        overridePendingTransition(R.anim.hold, R.anim.slide_to_bottom);
    }



    @Override
    public void onBackPressed() {
        // The fragment decides first: a true return from confirmDiscardClips keeps the activity
        // open.
        if (captureFragment == null || !captureFragment.confirmDiscardClips()) {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.slide_from_bottom, R.anim.fade_0);

        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
        setContentView(R.layout.activity_capture);
        IntentFilter filter = new IntentFilter("com.quarorix.android.activity.PostActivity");
        registerReceiver(postReceiver, filter);
        FragmentManager manager = getSupportFragmentManager();
        // Adds the fragment only when the container is empty, so a recreated activity keeps the
        // restored fragment instead of stacking a second one.
        if (manager.findFragmentById(R.id.layout_container_main) == null) {
            captureFragment = new CamcorderFragment();
            captureFragment.setTempSavePath(getIntent().getStringExtra("queueId"));
            manager.beginTransaction().replace(R.id.layout_container_main, captureFragment).commit();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (postReceiver != null) {
            unregisterReceiver(postReceiver);
        }
    }
}
