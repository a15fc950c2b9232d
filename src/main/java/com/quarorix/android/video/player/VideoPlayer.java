/*
 * Creates a square SurfaceView inside the given container and hands its surface to the media
 * player once the surface reports its size.
 */
package com.quarorix.android.video.player;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quarorix.android.video.ui.SquareSurfaceView;

/**
 * Plays into a square SurfaceView that it puts into the given container (the feed and post
 * player).
 */
public final class VideoPlayer extends VideoPlayer2 implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnPreparedListener,SurfaceHolder.Callback {
	private ViewGroup container;
	private SurfaceView surfaceView;

	@Override
	protected final void onStart() {
	}
	@Override
	public final void attachToContainer(FrameLayout container) {
		this.container = container;
		// The view fills the container. Adding it at index 0 draws it beneath the container's
		// other children.
		surfaceView = new SquareSurfaceView(this.container.getContext());
		surfaceView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// Registering this object as the holder callback is what routes surface changes to
		// surfaceChanged.
		surfaceView.getHolder().addCallback(this);
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
		this.container.addView(surfaceView, 0);
	}
	@Override
	protected final void releaseDisplay() {
		mediaPlayer.setDisplay(null);
	}

	@Override
	public final void detachFromContainer() {
		// This may be called before any attach, and the fields are cleared either way so a later
		// attach starts fresh.
		if (this.container != null) {
			this.container.removeView(surfaceView);
		}
		surfaceView = null;
		this.container = null;
	}
	@Override
	public final void surfaceChanged(SurfaceHolder surfaceHolder, int format,
			int width, int height) {
		// The display is attached here on every change, because surfaceCreated does nothing.
		mediaPlayer.setDisplay(surfaceHolder);
	}
	
	@Override
	public final void surfaceCreated(SurfaceHolder surfaceHolder) {
	}
	@Override
	public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
	}
	

}
