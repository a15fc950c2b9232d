package com.quarorix.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.quarorix.android.R;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.DensityUtils;
import com.quarorix.android.video.cache.Mp4Trimmer;
import com.quarorix.android.video.ui.ThumbnailListView;
import com.quarorix.android.widget.VideoThumbnailAdapter;
import com.quarorix.android.widget.ui.VideoView;

import java.io.File;
import java.io.IOException;

/**
 * The trim screen for systems before API 14 (no TextureView): the same choices as
 * VideoEditActivity, played in a VideoView. The chosen part plays in a loop; the cover image shows
 * the new start while the player catches up.
 */
public class VideoEditLess14Activity extends VideoBaseActivity implements Runnable {
    private static final int MAX_LENGTH = 8000;
    long videoDuration;
    ThumbnailListView thumbnailListView;
    VideoView videoView;
    View playerLayout;
    ImageView coverView;
    ImageView thumbnailView;
    private View tipsView;
    private final Handler handler = new Handler();
    int scrollOffset;
    int startTime;
    int endTime;
    /**
     * The length chosen on the seek bar, in ms.
     */
    private int selectedLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_edit_less14);
        videoDuration = Long.parseLong(getIntent().getStringExtra("duration"));
        actionButton = (Button) findViewById(R.id.video_edit_next);
        actionButton.setOnClickListener(new MinDurationClickListener(this));
        findViewById(R.id.video_edit_back).setOnClickListener(new BackPressClickListener(this));
        playerLayout = findViewById(R.id.video_edit_player);
        playerLayout.setOnClickListener(new PlayPauseClickListener(this));
        coverView = (ImageView) findViewById(R.id.video_edit_cover);
        thumbnailView = (ImageView) findViewById(R.id.video_edit_play);
        tipsView = findViewById(R.id.video_edit_tips);
        tipsView.setOnClickListener(new ProgressClickListener(this));

        selectedLength = (int) Math.min(MAX_LENGTH, videoDuration);
        SeekBar seekBar = (SeekBar) findViewById(R.id.video_edit_seekbar);
        seekBar.setMax(selectedLength);
        seekBar.setProgress(selectedLength);
        seekBar.setOnSeekBarChangeListener(new VideoEditLess14SeekListener(this));

        int frameSize = DensityUtils.dpToPx(60.0f);
        thumbnailListView = (ThumbnailListView) findViewById(R.id.video_edit_frames);
        thumbnailListView.setAdapter(new VideoThumbnailAdapter(this, frameSize, frameSize, videoPath, videoDuration * 1000));
        thumbnailListView.setOnScrollListener(new ListScrollListener(this));
        updateEndTime();

        videoView = (VideoView) findViewById(R.id.video_edit_video);
        videoView.setOnPreparedListener(new PlayerPreparedListener(this));
        videoView.setOnCompletionListener(new PlayerCompletionListener(this));
        videoView.setOnErrorListener(new PlayerErrorListener(this));
        videoView.setVideoURI(Uri.fromFile(new File(videoPath)));
    }

    @Override
    protected void onPause() {
        super.onPause();
        pausePlayback();
    }

    /**
     * The end of the chosen part was reached.
     */
    @Override
    public void run() {
        pauseVideo();
    }

    final void hideTips() {
        tipsView.setVisibility(View.GONE);
    }

    final void seekToProgress(int progress) {
        selectedLength = progress;
    }

    final void updateEndTime() {
        endTime = (int) Math.min(startTime + selectedLength, videoDuration);
    }

    final void seekTo(int ms) {
        videoView.seekTo(ms);
    }

    /**
     * Plays from ms to the end of the chosen part.
     */
    final void playFrom(int ms) {
        videoView.seekTo(ms);
        videoView.start();
        handler.postDelayed(this, Math.max(0, endTime - ms));
    }

    final void cancelPlayTask() {
        handler.removeCallbacks(this);
    }

    final void pauseVideo() {
        videoView.pause();
    }

    final void resumeVideo() {
        videoView.start();
    }

    final void pausePlayback() {
        cancelPlayTask();
        pauseVideo();
    }

    final void stopPreview() {
        pauseVideo();
        coverView.clearAnimation();
    }

    /**
     * Takes the start from the frame list and shows its frame on the cover image, which fades
     * into the player.
     */
    final void refreshPreview() {
        // 100 of scroll offset is one row, one second of video.
        startTime = (int) Math.min(scrollOffset * 10L, Math.max(0, videoDuration - selectedLength));
        updateEndTime();
        coverView.setImageBitmap(Mp4Trimmer.extractFrame(startTime * 1000L + 1, videoPath));
        Animation swap = new AlphaAnimation(1.0f, 0.0f);
        swap.setDuration(300);
        swap.setAnimationListener(new ViewSwapAnimationListener(this));
        coverView.startAnimation(swap);
    }

    final void startProcessing() {
        initPrevPage();
    }

    /**
     * Runs off the UI thread: cuts the chosen part into a new file and opens the cover screen for
     * it.
     */
    final void publishVideo() {
        File out = new File(getFilesDir(), "video_edit_" + System.currentTimeMillis() + ".mp4");
        try {
            Mp4Trimmer.cutVideo(videoPath, out.getPath(), startTime, endTime);
        } catch (IOException e) {
            ActivityUtils.sendToastBroadcast(this, "视频处理失败", false);
            runOnUiThread(new DismissDialogRunnable(this));
            return;
        }
        Intent intent = new Intent(this, VideoCoverActivity.class);
        intent.putExtras(getIntent());
        intent.putExtra("path", out.getPath());
        intent.putExtra("statLocalVideo", true);
        startActivity(intent);
    }
}
