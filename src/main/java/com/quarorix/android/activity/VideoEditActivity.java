package com.quarorix.android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.DensityUtils;
import com.quarorix.android.video.cache.Mp4Trimmer;
import com.quarorix.android.video.player.TextureVideoPlayer;
import com.quarorix.android.video.ui.ThumbnailListView;
import com.quarorix.android.widget.VideoThumbnailAdapter;

import java.io.File;
import java.io.IOException;

/**
 * Trims a video from the gallery ("path", "duration" in ms): the frame list picks the start (a
 * row per second), the seek bar the length (2 to 8 seconds), the play button plays the part; "next"
 * cuts it out and goes on to the cover screen.
 */
public class VideoEditActivity extends VideoBaseActivity {
    private static final int MAX_LENGTH = 8000;
    long videoDuration;
    ThumbnailListView frameList;
    TextureView videoView;
    TextureVideoPlayer player;
    FrameLayout playerLayout;
    View playButton;
    View progressIndicator;
    PopupWindow popup;
    int scrollOffset;
    int startTime;
    int endTime;
    /**
     * The length chosen on the seek bar, in ms.
     */
    int selectedLength;
    /**
     * Where the player goes when it shows its first frame: the start of the last playback.
     */
    int initialPosition = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_edit);
        videoDuration = Long.parseLong(getIntent().getStringExtra("duration"));
        actionButton = (Button) findViewById(R.id.video_edit_next);
        actionButton.setOnClickListener(new VideoEditNextClickListener(this));
        findViewById(R.id.video_edit_back).setOnClickListener(new VideoEditBackListener(this));
        playerLayout = (FrameLayout) findViewById(R.id.video_edit_player);
        playerLayout.setOnClickListener(new VideoEditToggleClickListener(this));
        playButton = findViewById(R.id.video_edit_play);
        progressIndicator = findViewById(R.id.video_edit_indicator);
        videoView = (TextureView) findViewById(R.id.video_edit_texture);

        selectedLength = (int) Math.min(MAX_LENGTH, videoDuration);
        SeekBar seekBar = (SeekBar) findViewById(R.id.video_edit_seekbar);
        seekBar.setMax(selectedLength);
        seekBar.setProgress(selectedLength);
        seekBar.setOnSeekBarChangeListener(new VideoEditSeekListener(this));

        int frameSize = DensityUtils.dpToPx(60.0f);
        frameList = (ThumbnailListView) findViewById(R.id.video_edit_frames);
        frameList.setAdapter(new VideoThumbnailAdapter(this, frameSize, frameSize, videoPath, videoDuration * 1000));
        updateStartTime();
        updateEndTime();

        player = new TextureVideoPlayer(videoView);
        player.setPreparedListener(new VideoEditPlayerListener(this));
        player.setFinishedListener(new VideoEditReadyListener(this));
        player.setRetryListener(new VideoEditClearAnimListener(this));
        player.setDataSource(videoPath);
        // Set once the player exists: setting it calls onScroll, which seeks the player.
        frameList.setOnScrollListener(new VideoEditScrollListener(this));

        TextView tips = new TextView(this);
        tips.setText("上下滑动选择开始位置，拖动滑块选择长度");
        tips.setTextColor(Color.WHITE);
        tips.setBackgroundColor(0xCC000000);
        tips.setOnClickListener(new VideoEditPlayClickListener(this));
        popup = new PopupWindow(tips, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !loaded) {
            loaded = true;
            popup.showAtLocation(playerLayout, Gravity.CENTER, 0, 0);
            playerLayout.postDelayed(new DismissPopupRunnable(this), 3000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pausePlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
    }

    final void hideTips() {
        new DismissPopupRunnable(this).run();
    }

    final void updateStartTime() {
        // 100 of scroll offset is one row, one second of video.
        startTime = (int) Math.min(scrollOffset * 10L, Math.max(0, videoDuration - selectedLength));
    }

    final void updateEndTime() {
        endTime = (int) Math.min(startTime + selectedLength, videoDuration);
    }

    final void seekToProgress(int progress) {
        selectedLength = progress;
    }

    final void seekTo(int ms) {
        player.seekTo(ms);
    }

    /**
     * Plays the chosen part: the indicator runs down the frames for its length and pauses the
     * player at its end.
     */
    final void startPlayback() {
        updateStartTime();
        updateEndTime();
        initialPosition = startTime;
        seekTo(startTime);
        Animation run = new TranslateAnimation(0, 0, 0, frameList.getHeight());
        run.setDuration(Math.max(1, endTime - startTime));
        run.setAnimationListener(new VideoEditAnimationListener(this));
        progressIndicator.startAnimation(run);
    }

    /**
     * Stops playback; the player is prepared again, so the next play starts afresh.
     */
    final void pausePlayback() {
        progressIndicator.clearAnimation();
        if (player.isPlaying()) {
            player.stopPlayer();
            player.reprepare();
        }
        playButton.setVisibility(View.VISIBLE);
    }

    /**
     * Runs off the UI thread: cuts the chosen part into a new file and opens the cover screen for
     * it.
     */
    final void exportVideo() {
        File out = new File(getFilesDir(), "video_edit_" + System.currentTimeMillis() + ".mp4");
        try {
            Mp4Trimmer.cutVideo(videoPath, out.getPath(), startTime, endTime);
        } catch (IOException e) {
            ActivityUtils.sendToastBroadcast(this, "视频处理失败", false);
            loadingDialog.dismiss();
            return;
        }
        Intent intent = new Intent(this, VideoCoverActivity.class);
        intent.putExtras(getIntent());
        intent.putExtra("path", out.getPath());
        intent.putExtra("statLocalVideo", true);
        startActivity(intent);
    }
}
