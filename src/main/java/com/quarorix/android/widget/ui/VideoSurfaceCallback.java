/*
 * Surface callback that ties the video view's player to its drawing surface. When the surface is
 * created, it stores the holder and opens the video. A size change may start playback. When the
 * surface is destroyed, it clears the holder, hides the controller and releases the player.
 */
package com.quarorix.android.widget.ui;

import android.view.SurfaceHolder;

final class VideoSurfaceCallback implements android.view.SurfaceHolder.Callback {

	final VideoView videoView;

	VideoSurfaceCallback(VideoView view) {

		videoView = view;
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int w,
			int h) {

		// These are recorded on every change, whether or not playback starts.
		videoView.unusedWidth = w;
		videoView.unusedHeight = h;
		// Starts only when the target state is STATE_PLAYING and the surface matches the video
		// size. Any pending seek is applied first.
		boolean fullscreen = videoView.targetState == VideoView.STATE_PLAYING;
		boolean sameVideoSize = videoView.videoWidth == w
				&& videoView.videoHeight == h;
		if (videoView.mediaPlayer != null && fullscreen && sameVideoSize) {
			// A seekWhenReady of 0 means no seek is made.
			if (videoView.seekWhenReady != 0)
				videoView.seekTo(videoView.seekWhenReady);
			videoView.start();
		}
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {

		// The holder is stored before openVideo() so that it is set when the video is opened.
		videoView.surfaceHolder = holder;
		videoView.openVideo();
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {

		videoView.surfaceHolder = null;
		if (videoView.mediaController != null)
			videoView.mediaController.hide();
		videoView.releaseMediaPlayer(true);
	}
}
