package com.quarorix.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.util.DensityUtils;
import com.quarorix.android.video.cache.Mp4Trimmer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picks the cover of the video ("path"): the seek bar chooses the frame, the user scrolls the frame
 * to the square part to keep, and "done" saves that square and opens the post screen with the
 * video and its cover.
 */
public class VideoCoverActivity extends VideoBaseActivity {
    /**
     * Thumbnails in the strip under the seek bar, and their height.
     */
    int frameCount = 8;
    float frameHeightDp = 50.0f;
    /**
     * The range of the video the cover comes from, and its length, in seconds.
     */
    int startSecond;
    int endSecond;
    int duration;
    String coverPath;
    /**
     * Side in px of the square cover the capture loop saves.
     */
    int coverSize;
    ViewGroup frameContainer;
    ImageView previewView;
    ImageView coverImage;
    View scrollContainer;
    int coverScrollX;
    int coverScrollY;
    PopupWindow popup;
    /**
     * Read and written by the capture loop (CoverFrameLoadTask) on its own thread.
     */
    volatile boolean capturing;
    volatile boolean isSeeking;
    volatile long nextFrameTime;
    volatile long currentFrameTime;
    /**
     * Pause of the capture loop in ms: short for the first cover, then 500.
     */
    volatile long captureInterval = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_cover);
        actionButton = (Button) findViewById(R.id.video_cover_next);
        actionButton.setOnClickListener(new VideoCoverPreviewClickListener(this));
        findViewById(R.id.video_cover_back).setOnClickListener(new VideoCoverBackListener(this));
        SeekBar seekBar = (SeekBar) findViewById(R.id.video_cover_seekbar);
        // Progress runs 0..1000, so progress times duration (s) gives ms.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new VideoCoverSeekListener(this));
        frameContainer = (ViewGroup) findViewById(R.id.video_cover_frames);
        previewView = (ImageView) findViewById(R.id.video_cover_preview);

        duration = (int) (Mp4Trimmer.getVideoDuration(videoPath) / 1000);
        startSecond = 0;
        endSecond = duration;
        coverSize = DensityUtils.getScreenWidth();
        coverPath = new File(getFilesDir(), "video_cover_" + System.currentTimeMillis() + ".jpg").getPath();
        loadingDialog.show();
        new CoverLayoutTask(this).execute();
    }

    @Override
    protected void onDestroy() {
        capturing = false;
        super.onDestroy();
    }

    /**
     * The cover view is laid out: fill the frame strip, take the first cover and start the capture
     * loop that follows the seek bar.
     */
    final void onCoverReady() {
        int frameHeight = DensityUtils.dpToPx(frameHeightDp);
        for (int i = 0; i < frameCount; i++) {
            ImageView frame = new ImageView(this);
            frame.setId(R.id.video_frame);
            frame.setScaleType(ImageView.ScaleType.CENTER_CROP);
            frameContainer.addView(frame, new LinearLayout.LayoutParams(0, frameHeight, 1.0f));
        }
        new CoverFrameExtractTask(this).execute();

        nextFrameTime = startSecond * 1000 + 1;
        previewView.setVisibility(View.VISIBLE);
        capturing = true;
        new CoverFrameLoadTask(this).execute();
        scrollContainer.post(new ScrollRestoreRunnable(this));

        TextView hint = new TextView(this);
        hint.setText("拖动滑块选择封面，上下左右拖动图片选择范围");
        hint.setTextColor(Color.WHITE);
        hint.setBackgroundColor(0xCC000000);
        hint.setOnClickListener(new DismissPopupClickListener(this));
        popup = new PopupWindow(hint, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.showAtLocation(frameContainer, Gravity.CENTER, 0, 0);
    }

    /**
     * The frame at ms, cut to width x height; null when there is none.
     */
    final Bitmap getFrameAt(long ms, int height, int width) {
        Bitmap frame = Mp4Trimmer.extractFrame(ms * 1000, videoPath);
        if (frame == null) {
            return null;
        }
        return ThumbnailUtils.extractThumbnail(frame, width, height);
    }

    final void showCoverBitmap(Bitmap bitmap) {
        previewView.setImageBitmap(bitmap);
    }

    /**
     * After the first cover the capture loop looks twice a second.
     */
    final void refreshCoverProgress() {
        captureInterval = 500;
    }

    /**
     * Runs off the UI thread: saves the square of the chosen frame that the user scrolled to as
     * the cover, then opens the post screen with the video and the cover.
     */
    final void cropCover() {
        capturing = false;
        coverScrollX = scrollContainer.getScrollX();
        coverScrollY = scrollContainer.getScrollY();
        Bitmap frame = Mp4Trimmer.extractFrame(currentFrameTime * 1000, videoPath);
        if (frame != null && scaledWidth > 0) {
            float scale = frame.getWidth() / scaledWidth;
            int side = (int) Math.min(screenWidth * scale, Math.min(frame.getWidth(), frame.getHeight()));
            int x = Math.max(0, Math.min((int) (coverScrollX * scale), frame.getWidth() - side));
            int y = Math.max(0, Math.min((int) (coverScrollY * scale), frame.getHeight() - side));
            Bitmap cover = Bitmap.createBitmap(frame, x, y, side, side);
            FileOutputStream out = null;
            boolean saved = false;
            try {
                out = new FileOutputStream(coverPath);
                saved = cover.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        saved = false;
                    }
                }
            }
            if (!saved) {
                new File(coverPath).delete();
            }
        }
        Intent intent = new Intent(this, PostActivity.class);
        intent.putExtras(getIntent());
        intent.putExtra("strVideoPathUri", Uri.fromFile(new File(videoPath)));
        intent.putExtra("strPhotoPathUri", Uri.fromFile(new File(coverPath)));
        intent.putExtra("statSelectCover", true);
        startActivity(intent);
    }
}
