package com.quarorix.android.widget.ui;

import android.content.DialogInterface;

/**
 * The error dialog's button: with no user error listener to take the error, the playback is told
 * it is over through the completion listener.
 */
final class VideoErrorDialogListener implements DialogInterface.OnClickListener {

	final VideoViewErrorListener errorListener;

	VideoErrorDialogListener(VideoViewErrorListener listener) {

		errorListener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		VideoView videoView = errorListener.videoView;
		if (videoView.completionListener != null)
			videoView.completionListener.onCompletion(videoView.mediaPlayer);
	}
}
