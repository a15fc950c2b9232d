package com.quarorix.android.widget.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.video.cache.VideoCache;
import com.quarorix.android.video.player.VideoPlayer;
import com.quarorix.android.video.player.VideoPlayer2;
import com.quarorix.android.widget.ImageLoader;

/**
 * Plays a video in a popup over the screen, where the feed cannot play it in place (before API
 * 14). A square frame shows the cover picture with a play button; the video is downloaded into
 * the video cache, with its progress over the cover, and then played in the frame, over and over.
 * A tap on the play button pauses or resumes, a tap outside the frame closes the popup.
 */
public final class VideoPopup extends PopupWindow {

	final Context context;
	final String videoUrl;
	final ImageView coverImage;
	final ImageView playButton;
	final FrameLayout videoHolder;
	/**
	 * Shown over the cover while the video loads, with the progress.
	 */
	final LinearLayout videoContainer;
	final TextView progressText;
	final Animation fadeOutAnimation;
	private VideoPlayer2 player;

	public VideoPopup(Context context, String coverUrl, String videoUrl) {
		super(context);
		this.context = context;
		this.videoUrl = videoUrl;
		int size = context.getResources().getDisplayMetrics().widthPixels;

		FrameLayout root = new FrameLayout(context);
		root.setBackgroundColor(0xCC000000);
		root.setOnClickListener(new VideoPopupDismissListener(this));

		FrameLayout frame = new FrameLayout(context);
		frame.setBackgroundColor(Color.BLACK);
		frame.setClickable(true);
		root.addView(frame, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));

		coverImage = new ImageView(context);
		coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		frame.addView(coverImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		videoHolder = new FrameLayout(context);
		frame.addView(videoHolder, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		playButton = new ImageView(context);
		playButton.setImageResource(R.drawable.video_overlay);
		playButton.setOnClickListener(new VideoPlayClickListener(this));
		frame.addView(playButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		videoContainer = new LinearLayout(context);
		videoContainer.setOrientation(LinearLayout.VERTICAL);
		videoContainer.setGravity(Gravity.CENTER);
		videoContainer.addView(new ProgressBar(context));
		progressText = new TextView(context);
		progressText.setTextColor(Color.WHITE);
		progressText.setText("0%");
		videoContainer.addView(progressText);

		fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.video_image_fade_out);

		setContentView(root);
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0));

		if (coverUrl != null) {
			ImageLoader.getInstance(context).requestImage(coverUrl, new VideoCoverImageCallback(this),
					size, size);
		}
	}

	/**
	 * The player, made on first use and drawn in the video frame.
	 */
	final VideoPlayer2 getPlayer() {
		if (player == null) {
			player = new VideoPlayer();
			player.setPreparedListener(new VideoReadyListener(this));
			player.setFinishedListener(new VideoCompletionListener(this));
			player.setRetryListener(new VideoErrorListener(this));
			player.attachTo(videoHolder);
		}
		return player;
	}

	/**
	 * Shows the popup over the activity and starts loading the video.
	 */
	public final void show() {
		View parent = ((Activity) context).getWindow().getDecorView();
		showAtLocation(parent, Gravity.CENTER, 0, 0);
		videoHolder.post(new VideoRetryTask(this));
	}

	@Override
	public final void dismiss() {
		VideoCache.getInstance().cancel(Uri.parse(videoUrl));
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
		super.dismiss();
	}

	/**
	 * Puts the progress over the cover and has the video cache fetch the video; VideoLoadListener
	 * plays it once it is there.
	 */
	static void startVideoLoad(VideoPopup popup) {
		popup.playButton.setVisibility(View.INVISIBLE);
		popup.progressText.setText("0%");
		if (popup.videoContainer.getParent() != null) {
			((FrameLayout) popup.videoContainer.getParent()).removeView(popup.videoContainer);
		}
		((FrameLayout) popup.coverImage.getParent()).addView(popup.videoContainer,
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		VideoCache.getInstance().enqueue(Uri.parse(popup.videoUrl), true,
				new VideoLoadListener(popup));
	}

	/**
	 * Tells of the failure over the cover; the play button is back to try again.
	 */
	static void onVideoLoadFailed(VideoPopup popup) {
		popup.progressText.setText("视频加载失败");
		popup.playButton.setVisibility(View.VISIBLE);
	}
}
