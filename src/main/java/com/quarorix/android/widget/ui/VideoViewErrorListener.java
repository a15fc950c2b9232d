/*
 * Player error handler for the video view. It moves the view into the error state, hides the
 * controller and lets a user error listener handle the error first. If no listener handles it and
 * the view is attached, it shows an error dialog that cannot be cancelled.
 */
package com.quarorix.android.widget.ui;

import android.app.AlertDialog;
import android.media.MediaPlayer;

final class VideoViewErrorListener implements MediaPlayer.OnErrorListener {

	final VideoView videoView;

	VideoViewErrorListener(VideoView view) {

		videoView = view;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int framework_err,
			int impl_err) {

		StringBuilder appendedErrorMessage = (new StringBuilder())
				.append("Error: ").append(framework_err).append(",")
				.append(impl_err);
		String TAG = videoView.TAG;
		appendedErrorMessage.toString();
		// Both current and target state become the error state.
		videoView.currentState = VideoView.STATE_ERROR;
		videoView.targetState = VideoView.STATE_ERROR;
		if (videoView.mediaController != null)
			videoView.mediaController.hide();
		// A null window token means the view is not attached to a window, so no dialog is shown.
		if ((videoView.userErrorListener == null || !videoView.userErrorListener
				.onError(videoView.mediaPlayer, framework_err, impl_err))
				&& videoView.getWindowToken() != null) {
			videoView.appContext.getResources();
			// 200: stream is not valid for progressive playback
			int messageId = framework_err == 200
					? android.R.string.VideoView_error_text_invalid_progressive_playback
					: android.R.string.VideoView_error_text_unknown;
			new AlertDialog.Builder(videoView.appContext).setTitle(
					android.R.string.VideoView_error_title)
					.setMessage(messageId)
					.setPositiveButton(android.R.string.VideoView_error_button,
							new VideoErrorDialogListener(this))
					.setCancelable(false).show();
		}
		// Returning true marks the error as handled, so MediaPlayer does not go on to call its
		// completion listener.
		return true;
	}

}
