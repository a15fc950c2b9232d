/*
 * Keeps the player's latest buffering percentage in the video view's bufferPercentage; each update
 * overwrites the last one.
 */
package com.quarorix.android.widget.ui;

import android.media.MediaPlayer;

final class VideoBufferingListener
	implements android.media.MediaPlayer.OnBufferingUpdateListener
{

	private final VideoView videoView;

	VideoBufferingListener(VideoView videoview)
	{
		videoView = videoview;
	}

	@Override
	public final void onBufferingUpdate(MediaPlayer mediaPlayer, int percent)
	{
		videoView.bufferPercentage = percent;
	}
}
