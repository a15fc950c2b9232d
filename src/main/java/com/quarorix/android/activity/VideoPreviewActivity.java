/*
 * Shows the recorded video under a still thumbnail until playback starts, then plays it in a
 * VideoView while a ProgressUpdater, built from this activity, tracks it. The listeners wired in
 * onCreate call back into playVideo, pauseVideo and startProcessing; startProcessing leads on to
 * publishVideo, which passes the same path on. The VideoView and the updater are stopped together,
 * as both onPause and startProcessing do.
 */
package com.quarorix.android.activity;

import android.content.Intent;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.widget.ui.VideoView;

import java.io.File;

/**
 * Plays the video just recorded ("path") with its progress and time; "next" goes on to choosing
 * the cover (VideoCoverActivity) with the same extras.
 */
public class VideoPreviewActivity extends VideoBaseActivity {
    Handler handler;
    VideoView videoView;
    ImageView thumbnailView;
    ProgressBar progressBar;
    TextView timeText;
    ProgressUpdater progressUpdater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_preview);
        // Created in onCreate on the main thread, so work posted to it runs there.
        handler = new Handler();
        progressUpdater = new ProgressUpdater(this, (byte) 0);
        videoView = (VideoView) findViewById(R.id.video_preview_video);
        thumbnailView = (ImageView) findViewById(R.id.video_preview_thumbnail);
        progressBar = (ProgressBar) findViewById(R.id.video_preview_progress);
        timeText = (TextView) findViewById(R.id.video_preview_time);
        actionButton = (Button) findViewById(R.id.video_preview_next);

        findViewById(R.id.video_preview_top).setOnClickListener(new NoOpPreviewClickListener2(this));
        findViewById(R.id.video_preview_bottom).setOnClickListener(new NoOpPreviewClickListener(this));
        findViewById(R.id.video_preview_back).setOnClickListener(new PreviewBackClickListener(this));
        actionButton.setOnClickListener(new PreviewShareClickListener(this));
        findViewById(R.id.video_preview_frame).setOnClickListener(new PreviewPlayToggleListener(this));
        findViewById(R.id.video_preview_play).setOnClickListener(new PreviewTogglePlayListener(this));
        findViewById(R.id.video_preview_replay).setOnClickListener(new PreviewRestartClickListener(this));

        // The frame covers the player until playVideo hides it, so the screen is not blank before
        // the first start; createVideoThumbnail may return null, which leaves the image empty.
        thumbnailView.setImageBitmap(ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND));
        videoView.setOnPreparedListener(new PreviewPreparedListener(this));
        videoView.setOnCompletionListener(new PreviewCompletionListener(this));
        videoView.setOnErrorListener(new PreviewErrorListener(this));
        // Set after the three listeners, so preparation, completion and errors of this source all
        // reach them.
        videoView.setVideoURI(Uri.fromFile(new File(videoPath)));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The updater pauses with the video so the two stay in step.
        pauseVideo();
        progressUpdater.pause();
    }

    final void playVideo() {
        // Hidden on each start, and nothing in this class shows it again, so after the first play
        // the video stays uncovered.
        thumbnailView.setVisibility(View.GONE);
        videoView.start();
    }

    final void pauseVideo() {
        videoView.pause();
    }

    /**
     * Stops playback and shows the loading dialog before publishVideo runs.
     */
    final void startProcessing() {
        pauseVideo();
        progressUpdater.pause();
        initPrevPage();
    }

    /**
     * Runs off the UI thread: opens the cover screen for the video, with the extras this screen
     * got (the post's settings and queueId).
     */
    final void publishVideo() {
        Intent intent = new Intent(this, VideoCoverActivity.class);
        // Every incoming extra is copied first, so the "path" put next replaces any "path" already
        // there.
        intent.putExtras(getIntent());
        intent.putExtra("path", videoPath);
        startActivity(intent);
    }
}
