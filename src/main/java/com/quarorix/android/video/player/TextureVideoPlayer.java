/*
 * Plays a data source into a TextureView's surface through an Android MediaPlayer. A player is
 * built only when both a non-empty data source and a surface exist. So setDataSource and
 * onSurfaceTextureAvailable each try to prepare, and whichever arrives second starts preparation.
 * The state field gates seeking and position reads until preparation ends. Destroying the texture
 * releases the player and its surface.
 */
package com.quarorix.android.video.player;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.tencent.mm.sdk.platformtools.Log;

public final class TextureVideoPlayer extends VideoPlayer2 implements TextureView.SurfaceTextureListener {
	private String dataSource;
	private Surface surface;
	private TextureView textureView;
	private SurfaceTexture surfaceTexture;

	public TextureVideoPlayer() {
	}

	private void releaseSurfaceTexture() {
		if (surfaceTexture != null) {
			surfaceTexture.release();
			surfaceTexture = null;
		}
	}

	private void prepareMediaPlayer() {
		if (TextUtils.isEmpty(dataSource))
			return;

		if (surface == null)
			return;

		// Releases any earlier player so that repeated preparation does not leave the old one
		// running.
		stopPlayer();

		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setSurface(surface);


			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnInfoListener(this);
			mediaPlayer.setDataSource(dataSource);
			mediaPlayer.prepareAsync();
			// isReady reports false while the player is in this state.
			state = PlayerState.PREPARING;
		} catch (Exception ex) {
			// A failure such as an unreadable data source marks the player ERROR and is reported
			// through onError with zero codes.
			state = PlayerState.ERROR;
			onError(mediaPlayer, 0, 0);
		}
	}

	@Override
	protected final void onStart() {}

	@Override
	public final void setDataSource(String dataSource) {
		
		this.dataSource = dataSource;

		prepareMediaPlayer();
	}

	@Override
	public final void attachToContainer(FrameLayout container) {}

	@Override
	protected final void releaseDisplay(){
		mediaPlayer.setSurface(null);
		releaseSurfaceTexture();
	}

	@Override
	public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
	    
	}
 
	public final void seekTo(int msec) {
		if (isReady()) {
			mediaPlayer.seekTo(msec);
		}
	}
	
	@Override
	public final void detachFromContainer() {
		
	}
	
	public TextureVideoPlayer(TextureView textureView) {
		this();
		this.textureView = textureView;
		this.textureView.setSurfaceTextureListener(this);
	}

	@Override
	public final void releasePlayer() {
		
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = null;
		// END is set even when no player existed, whereas stopPlayer changes the state only if a
		// player was present.
		state = PlayerState.END;
	}
	
	public final void reprepare()
	{
		prepareMediaPlayer();
	}

	@Override
	public final void layoutView() {
		
		// When the texture view has zero width, a layout pass is requested on its grandparent
		// before the normal layout runs.
		if (textureView.getWidth() == 0) {
			Log.d("VideoPlayer",
					"The 0-height texture view bug happened");
			textureView.getParent().getParent().requestLayout();
		}
		super.layoutView();
	}

	public final void stopPlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			state = PlayerState.IDLE;
		}
	}

	public final int getCurrentPosition() {
		return isReady() ? mediaPlayer.getCurrentPosition() : 0;
	}

	public final boolean isReady() {
		// For example, right after prepareAsync the state is PREPARING, so seekTo does nothing and
		// getCurrentPosition returns 0.
		return mediaPlayer != null && state != PlayerState.ERROR && state != PlayerState.IDLE && state != PlayerState.PREPARING;
	}
	
	public final boolean isPlaying() {
		// Paused counts too, so this means a started session rather than active playback.
		return state == PlayerState.STARTED || state == PlayerState.PAUSED;
	}

	@Override
	public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int w, int h) {
		this.surfaceTexture = surfaceTexture;
		// The surface wraps the texture and is kept until the texture is destroyed.
		surface = new Surface(surfaceTexture);
		
		prepareMediaPlayer();
	}

	@Override
	public final boolean onSurfaceTextureDestroyed(
			SurfaceTexture surfaceTexture) {
		releasePlayer();
		if (surface != null) {
			surface.release();
		}
		surface = null;
		
		// Returning false tells the TextureView not to release the texture itself; releaseDisplay
		// releases the kept reference later.
		return false;
	}

	@Override
	public final void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
	}
}
