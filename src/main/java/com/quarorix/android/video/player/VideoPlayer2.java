/*
 * Wraps one MediaPlayer and tracks its state in `state`, so that start, pause and stop only reach
 * the player in states where the code allows them. The constructor registers this object for the
 * player's four callbacks. setDataSource resets the player, loads the source and prepares it
 * asynchronously. onPrepared then moves to PREPARED, calls layoutView and tells the prepared
 * listener, after which start can play. Subclasses own the view: attachTo detaches before
 * attaching, and reset and release take the display away first. After release the player is null
 * and the state is END, which start, pause and stop all reject.
 */
package com.quarorix.android.video.player;

import android.media.MediaPlayer;
import android.widget.FrameLayout;

import java.io.FileDescriptor;

/**
 * A video player over one MediaPlayer, drawn on a view that the subclass puts into a container.
 * It keeps the player's state and tells three listeners: prepared (a PlayerCallback), the first
 * frame shown (a PlayerVisitor) and error (a Playable; its answer is ignored).
 */
public abstract class VideoPlayer2 implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {
	protected MediaPlayer mediaPlayer;
	protected PlayerState state = PlayerState.IDLE;
	private PlayerCallback preparedListener;
	private PlayerVisitor renderListener;
	private Playable errorListener;

	protected VideoPlayer2() {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnInfoListener(this);
	}

	/**
	 * Called right before playback starts.
	 */
	protected abstract void onStart();

	public abstract void attachToContainer(FrameLayout container);

	public abstract void detachFromContainer();

	/**
	 * Takes the player off its surface.
	 */
	protected abstract void releaseDisplay();

	/**
	 * Moves the player's view into the given container, out of the one it was in.
	 */
	public final void attachTo(FrameLayout container) {
		detachFromContainer();
		attachToContainer(container);
	}

	/**
	 * Called once the video is prepared and its size known.
	 */
	public void layoutView() {
	}

	public void setDataSource(String path) {
		try {
			// MediaPlayer takes a data source only in its idle state, so the reset lets a new
			// source be loaded from any state.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepareAsync();
			// PREPARING is set only once prepareAsync has returned without throwing.
			state = PlayerState.PREPARING;
		} catch (Exception e) {
			state = PlayerState.ERROR;
			// A failed load reports through the same path as a player error, with 0 for what and
			// extra.
			onError(mediaPlayer, 0, 0);
		}
	}

	public final void setDataSource(FileDescriptor fd) {
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(fd);
			mediaPlayer.prepareAsync();
			state = PlayerState.PREPARING;
		} catch (Exception e) {
			state = PlayerState.ERROR;
			onError(mediaPlayer, 0, 0);
		}
	}

	public final void setPreparedListener(PlayerCallback listener) {
		preparedListener = listener;
	}

	public final void setDismissListener(PlayerCallback listener) {
		preparedListener = listener;
	}

	public final void setFinishedListener(PlayerVisitor listener) {
		renderListener = listener;
	}

	public final void setStopListener(PlayerVisitor listener) {
		renderListener = listener;
	}

	public final void setReadyListener(Playable listener) {
		errorListener = listener;
	}

	public final void setRetryListener(Playable listener) {
		errorListener = listener;
	}

	public final void start() {
		// A call while already STARTED still runs onStart and calls the player's start again.
		if (state == PlayerState.PREPARED || state == PlayerState.PAUSED
				|| state == PlayerState.PLAYBACK_COMPLETED || state == PlayerState.STARTED) {
			onStart();
			mediaPlayer.start();
			state = PlayerState.STARTED;
		}
	}

	public final void pause() {
		if (state == PlayerState.STARTED) {
			mediaPlayer.pause();
			state = PlayerState.PAUSED;
		}
	}

	public final void stop() {
		// STOPPED is excluded so the player is not stopped twice; playing again needs a new
		// setDataSource.
		if (isPrepared() && state != PlayerState.STOPPED) {
			mediaPlayer.stop();
			state = PlayerState.STOPPED;
		}
	}

	public final void reset() {
		if (mediaPlayer != null) {
			// The subclass unbinds the surface before the player is reset.
			releaseDisplay();
			mediaPlayer.reset();
			state = PlayerState.IDLE;
		}
	}

	public final void release() {
		// The view leaves its container before the player is released.
		detachFromContainer();
		if (mediaPlayer != null) {
			releaseDisplay();
		}
		releasePlayer();
	}

	public void releasePlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = null;
		state = PlayerState.END;
	}

	public boolean isPlaying() {
		return state == PlayerState.STARTED;
	}

	/**
	 * The video was prepared and the player not reset since.
	 */
	public final boolean isPrepared() {
		return state == PlayerState.PREPARED || state == PlayerState.STARTED || state == PlayerState.PAUSED
				|| state == PlayerState.STOPPED || state == PlayerState.PLAYBACK_COMPLETED;
	}

	public final boolean isPaused() {
		return state == PlayerState.PAUSED;
	}

	public final boolean isStopped() {
		return state == PlayerState.STOPPED;
	}

	public final boolean isCompleted() {
		return state == PlayerState.PLAYBACK_COMPLETED;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// The state is set before layoutView and the listener run, so they already see PREPARED
		// and start works from inside them.
		state = PlayerState.PREPARED;
		layoutView();
		if (preparedListener != null) {
			preparedListener.onPlayerEvent(this);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		state = PlayerState.PLAYBACK_COMPLETED;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		state = PlayerState.ERROR;
		if (errorListener != null) {
			errorListener.canPlay();
		}
		// Returning true marks the error as handled, so MediaPlayer does not follow it with
		// onCompletion.
		return true;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && renderListener != null) {
			renderListener.visit(this);
		}
		return false;
	}
}
