/*
 * Plays a video from a URI on a SurfaceView and drives a MediaController through the
 * MediaPlayerControl methods. currentState tracks what the MediaPlayer has reached, while
 * targetState records what the caller last asked for. This lets start, pause or seekTo called
 * before the player is ready be applied later by the prepared callback. The player is built only
 * once both a URI and a surface exist: setVideoURI or surfaceCreated calls openVideo, prepareAsync
 * leads to the prepared listener, and surfaceDestroyed releases the player. The measured size
 * keeps the video's aspect ratio.
 */
package com.quarorix.android.widget.ui;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.MediaController;

import java.io.IOException;
import java.util.Map;

public class VideoView extends SurfaceView implements MediaController.MediaPlayerControl 
{
   /**
    * Values for currentState and targetState; isInPlaybackState treats PREPARED through
    * PLAYBACK_COMPLETED as ready.
    */
   static final int STATE_ERROR = -1;
   static final int STATE_IDLE = 0;
   static final int STATE_PREPARING = 1;
   static final int STATE_PREPARED = 2;
   static final int STATE_PLAYING = 3;
   static final int STATE_PAUSED = 4;
   static final int STATE_PLAYBACK_COMPLETED = 5;
   String TAG = "VideoView";
   private Uri videoUri;
   private Map<String, String> headers;
   /**
    * Video size in pixels as reported by the player; 0 means not yet known, which turns off aspect
    * correction in onMeasure.
    */
   int videoWidth;
   int videoHeight;
   int unusedWidth;
   int unusedHeight;
   /**
    * Pending seek position in milliseconds, kept while the player is not ready; 0 means no pending
    * seek, so a request to seek to 0 before preparation is not replayed.
    */
   int seekWhenReady;
   /**
    * Duration cache, where -1 means unknown; see getDuration.
    */
   private int cachedDuration;
   /**
    * Last buffering percentage from the player, reset to 0 for each new player.
    */
   int bufferPercentage;
   /**
    * All three flags start false and become true in the prepared callback; no code in this class
    * sets them back to false.
    */
   boolean canPause;
   boolean canSeekBackward;
   boolean canSeekForward;
   /**
    * targetState survives releaseMediaPlayer(false), so a request made before or during reopening
    * still applies to the new player.
    */
   int currentState;
   int targetState;
   /**
    * Non-null only between surfaceCreated and surfaceDestroyed; openVideo needs it.
    */
   SurfaceHolder surfaceHolder;
   /**
    * Null until openVideo, and null again after releaseMediaPlayer or stopPlayback.
    */
   MediaPlayer mediaPlayer;
   MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener;
   MediaPlayer.OnPreparedListener internalPreparedListener;
   MediaPlayer.OnPreparedListener preparedListener;
   private MediaPlayer.OnCompletionListener internalCompletionListener;
   private MediaPlayer.OnErrorListener internalErrorListener;
   private MediaPlayer.OnBufferingUpdateListener internalBufferingListener;
   MediaPlayer.OnCompletionListener completionListener;
   MediaPlayer.OnErrorListener userErrorListener;
   MediaController mediaController;
   SurfaceHolder.Callback surfaceCallback;
   Context appContext;

   /**
    * Builds the same listeners as the three-argument constructor and then calls initVideoView; the
    * listeners must exist before initVideoView registers surfaceCallback with the holder.
    */
   private VideoView(Context ctx)
   {
      super(ctx);
      this.currentState = STATE_IDLE;
      this.targetState = STATE_IDLE;
      this.surfaceHolder = null;
      this.mediaPlayer = null;
      this.videoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener()
    {
       // Reads the size from the player rather than the arguments; when both sides are known it
       // fixes the surface buffer size and requests a layout so onMeasure reapplies the aspect
       // ratio.
       public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
       {
          VideoView.this.videoWidth = mp.getVideoWidth();
          VideoView.this.videoHeight = mp.getVideoHeight();
          if(VideoView.this.videoWidth != 0 && VideoView.this.videoHeight != 0) {
             VideoView.this.getHolder().setFixedSize(VideoView.this.videoWidth, VideoView.this.videoHeight);
             VideoView.this.requestLayout();
          }

       }
    };
      this.internalPreparedListener = new MediaPlayer.OnPreparedListener()
    {
       public void onPrepared(MediaPlayer mp)
       {
          int seekToPosition = 0;
          // The state becomes PREPARED first, so isInPlaybackState is true for the user's listener
          // and for the seekTo and start calls below.
          VideoView.this.currentState = STATE_PREPARED;
          VideoView.this.canPause = VideoView.this.canSeekBackward = VideoView.this.canSeekForward = true;
          if(null != VideoView.this.preparedListener) {
             VideoView.this.preparedListener.onPrepared(VideoView.this.mediaPlayer);
          }

          if(null != VideoView.this.mediaController) {
             VideoView.this.mediaController.setEnabled(true);
          }

          VideoView.this.videoWidth = mp.getVideoWidth();
          VideoView.this.videoHeight = mp.getVideoHeight();
          // The pending position is copied before seekTo, which clears seekWhenReady, so the later
          // check still sees it.
          seekToPosition = VideoView.this.seekWhenReady;
          if(seekToPosition != 0) {
             VideoView.this.seekTo(seekToPosition);
          }

          // With a known size, playback starts here if it was requested; otherwise, when paused
          // away from the start, the controller is shown with timeout 0, which keeps it up until
          // hidden.
          if(VideoView.this.videoWidth != 0 && VideoView.this.videoHeight != 0) {
             VideoView.this.getHolder().setFixedSize(VideoView.this.videoWidth, VideoView.this.videoHeight);
             if(VideoView.this.targetState == STATE_PLAYING) {
                VideoView.this.start();
                if(VideoView.this.mediaController != null) {
                   VideoView.this.mediaController.show();
                }
             } else if(!VideoView.this.isPlaying() && (seekToPosition != 0 || VideoView.this.getCurrentPosition() > 0) && VideoView.this.mediaController != null) {
                VideoView.this.mediaController.show(0);
             }
          } else if(VideoView.this.targetState == STATE_PLAYING) {
             VideoView.this.start();
          }

       }
    };
      this.internalCompletionListener = new MediaPlayer.OnCompletionListener()
    {
       public void onCompletion(MediaPlayer mp)
       {
          // Both states become PLAYBACK_COMPLETED and the controller is hidden before the user's
          // completion listener runs.
          VideoView.this.currentState = STATE_PLAYBACK_COMPLETED;
          VideoView.this.targetState = STATE_PLAYBACK_COMPLETED;
          if(null != VideoView.this.mediaController) {
             VideoView.this.mediaController.hide();
          }

          if(VideoView.this.completionListener != null) {
             VideoView.this.completionListener.onCompletion(VideoView.this.mediaPlayer);
          }

       }
    };
      this.internalErrorListener = new MediaPlayer.OnErrorListener()
    {
       public boolean onError(MediaPlayer mp, int framework_err, int impl_err)
       {
          boolean isSuccess = false;
          // Both states become ERROR. The return value is the user listener's answer, or false
          // when there is none; on false the platform player then also calls the completion
          // listener.
          VideoView.this.currentState = STATE_ERROR;
          VideoView.this.targetState = STATE_ERROR;
          if(null != VideoView.this.mediaController) {
             VideoView.this.mediaController.hide();
          }

          if(VideoView.this.userErrorListener != null && VideoView.this.userErrorListener.onError(VideoView.this.mediaPlayer, framework_err, impl_err)) {
             isSuccess = true;
          }

         return isSuccess;
       }
    };
      this.internalBufferingListener = new MediaPlayer.OnBufferingUpdateListener()
    {
       public void onBufferingUpdate(MediaPlayer mp, int percent)
       {
          VideoView.this.bufferPercentage = percent;
       }
    };
      this.surfaceCallback = new SurfaceHolder.Callback()
    {
       public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
       {
          // Resumes playback on a size change only when a player exists, currentState is PLAYING
          // and the surface matches the video on both sides. For a 640x360 video, a 640x360
          // surface replays any pending seek and calls start, while a 640x480 surface does
          // nothing.
          boolean isValidState = true;
          int videoHeight = 0;
          int videoWidth = 0;
          VideoView.this.surfaceHolder = holder;
          if(VideoView.this.currentState == STATE_PLAYING) {
             isValidState = true;
          } else {
             isValidState = false;
          }

          // The locals shadow the fields: each keeps the surface side only when it equals the
          // video side, and is 0 otherwise.
          if(VideoView.this.videoWidth == w) {
             videoWidth = w;
          } else {
             videoWidth = 0;
          }

          if(VideoView.this.videoHeight == h) {
             videoHeight = h;
          } else {
             videoHeight = 0;
          }

          if(VideoView.this.mediaPlayer != null && isValidState && videoWidth != 0 && videoHeight != 0) {
             if(VideoView.this.seekWhenReady != 0) {
                VideoView.this.seekTo(VideoView.this.seekWhenReady);
             }

             VideoView.this.start();
          }

       }

       public void surfaceCreated(SurfaceHolder holder)
       {
          // The surface is ready now, so a URI set earlier can be opened.
          VideoView.this.surfaceHolder = holder;
          VideoView.this.openVideo();
       }

       public void surfaceDestroyed(SurfaceHolder holder)
       {
          // The holder is cleared first so openVideo cannot reach a destroyed surface; the release
          // also resets targetState to IDLE.
          VideoView.this.surfaceHolder = null;
          if(VideoView.this.mediaController != null) {
             VideoView.this.mediaController.hide();
          }

          VideoView.this.releaseMediaPlayer(true);
       }
    };
      this.initVideoView();
   }

   /**
    * Delegates to the three-argument constructor with style 0, which already runs initVideoView,
    * then runs initVideoView once more.
    */
   public VideoView(Context context, AttributeSet attrs)
   {
      this(context, attrs, 0);
      this.initVideoView();
   }

   /**
    * Sets up the same listener objects as the private constructor, with identical behaviour, then
    * calls initVideoView.
    */
   public VideoView(Context context, AttributeSet attrs, int defStyle)
   {
      super(context, attrs, defStyle);
      this.currentState = STATE_IDLE;
      this.targetState = STATE_IDLE;
      this.surfaceHolder = null;
      this.mediaPlayer = null;
      this.videoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener()
            {
               public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
               {
                  VideoView.this.videoWidth = mp.getVideoWidth();
                  VideoView.this.videoHeight = mp.getVideoHeight();
                  if(VideoView.this.videoWidth != 0 && VideoView.this.videoHeight != 0) {
                     VideoView.this.getHolder().setFixedSize(VideoView.this.videoWidth, VideoView.this.videoHeight);
                     VideoView.this.requestLayout();
                  }

               }
            };
      this.internalPreparedListener = new MediaPlayer.OnPreparedListener()
            {
               public void onPrepared(MediaPlayer mp)
               {
                  int seekToPosition = 0;
                  // Same order as in the private constructor: state first, then the user listener,
                  // the controller, the size, the pending seek and the start.
                  VideoView.this.currentState = STATE_PREPARED;
                  VideoView.this.canPause = VideoView.this.canSeekBackward = VideoView.this.canSeekForward = true;
                  if(null != VideoView.this.preparedListener) {
                     VideoView.this.preparedListener.onPrepared(VideoView.this.mediaPlayer);
                  }

                  if(null != VideoView.this.mediaController) {
                     VideoView.this.mediaController.setEnabled(true);
                  }

                  VideoView.this.videoWidth = mp.getVideoWidth();
                  VideoView.this.videoHeight = mp.getVideoHeight();
                  seekToPosition = VideoView.this.seekWhenReady;
                  if(seekToPosition != 0) {
                     VideoView.this.seekTo(seekToPosition);
                  }

                  if(VideoView.this.videoWidth != 0 && VideoView.this.videoHeight != 0) {
                     VideoView.this.getHolder().setFixedSize(VideoView.this.videoWidth, VideoView.this.videoHeight);
                     if(VideoView.this.targetState == STATE_PLAYING) {
                        VideoView.this.start();
                        if(VideoView.this.mediaController != null) {
                           VideoView.this.mediaController.show();
                        }
                     } else if(!VideoView.this.isPlaying() && (seekToPosition != 0 || VideoView.this.getCurrentPosition() > 0) && VideoView.this.mediaController != null) {
                        VideoView.this.mediaController.show(0);
                     }
                  } else if(VideoView.this.targetState == STATE_PLAYING) {
                     VideoView.this.start();
                  }

               }
            };
      this.internalCompletionListener = new MediaPlayer.OnCompletionListener()
            {
               public void onCompletion(MediaPlayer mp)
               {
                  VideoView.this.currentState = STATE_PLAYBACK_COMPLETED;
                  VideoView.this.targetState = STATE_PLAYBACK_COMPLETED;
                  if(null != VideoView.this.mediaController) {
                     VideoView.this.mediaController.hide();
                  }

                  if(VideoView.this.completionListener != null) {
                     VideoView.this.completionListener.onCompletion(VideoView.this.mediaPlayer);
                  }

               }
            };
      this.internalErrorListener = new MediaPlayer.OnErrorListener()
            {
               public boolean onError(MediaPlayer mp, int framework_err, int impl_err)
               {
                  boolean isSuccess = false;
                  VideoView.this.currentState = STATE_ERROR;
                  VideoView.this.targetState = STATE_ERROR;
                  if(null != VideoView.this.mediaController) {
                     VideoView.this.mediaController.hide();
                  }

                  if(VideoView.this.userErrorListener != null && VideoView.this.userErrorListener.onError(VideoView.this.mediaPlayer, framework_err, impl_err)) {
                     isSuccess = true;
                  }

                  return isSuccess;
               }
            };
      this.internalBufferingListener = new MediaPlayer.OnBufferingUpdateListener()
            {
               public void onBufferingUpdate(MediaPlayer mp, int percent)
               {
                  VideoView.this.bufferPercentage = percent;
               }
            };
      this.surfaceCallback = new SurfaceHolder.Callback()
            {
               public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
               {
                  boolean isValidState = true;
                  int videoHeight = 0;
                  int videoWidth = 0;
                  VideoView.this.surfaceHolder = holder;
                  if(VideoView.this.currentState == STATE_PLAYING) {
                     isValidState = true;
                  } else {
                     isValidState = false;
                  }

                  if(VideoView.this.videoWidth == w) {
                     videoWidth = w;
                  } else {
                     videoWidth = 0;
                  }

                  if(VideoView.this.videoHeight == h) {
                     videoHeight = h;
                  } else {
                     videoHeight = 0;
                  }

                  // Same gate as in the private constructor: a player exists, currentState is
                  // PLAYING, and the surface size equals the video size on both sides.
                  if(VideoView.this.mediaPlayer != null && isValidState && videoWidth != 0 && videoHeight != 0) {
                     if(VideoView.this.seekWhenReady != 0) {
                        VideoView.this.seekTo(VideoView.this.seekWhenReady);
                     }

                     VideoView.this.start();
                  }

               }

               public void surfaceCreated(SurfaceHolder holder)
               {
                  VideoView.this.surfaceHolder = holder;
                  VideoView.this.openVideo();
               }

               public void surfaceDestroyed(SurfaceHolder holder)
               {
                  // Cleared before release so that openVideo finds no surface until surfaceCreated
                  // runs again.
                  VideoView.this.surfaceHolder = null;
                  if(VideoView.this.mediaController != null) {
                     VideoView.this.mediaController.hide();
                  }

                  VideoView.this.releaseMediaPlayer(true);
               }
            };
      this.initVideoView();
   }

   /**
    * Clamps a wanted size to a measure spec. With 640 wanted, AT_MOST 500 gives 500, EXACTLY gives
    * the spec size whatever is wanted, and UNSPECIFIED gives 640.
    */
   private static int resolveAdjustedSize(int desiredSize, int measureSpec)
   {
      int mode = View.MeasureSpec.getMode(measureSpec);
      int specSize = View.MeasureSpec.getSize(measureSpec);
      int resultSize;
      switch(mode)
      {
      case View.MeasureSpec.AT_MOST:
         resultSize = Math.min(desiredSize, specSize);
         break;
      case View.MeasureSpec.EXACTLY:
         resultSize = specSize;
         break;
      default:
         resultSize = desiredSize;
      }

      return resultSize;
   }

   /**
    * Hides any previous controller before swapping it out, then attaches the new one; the attach
    * only takes effect once a player exists, and openVideo repeats it.
    */
   private void setMediaController(MediaController controller)
   {
      if (this.mediaController != null) {
         this.mediaController.hide();
      }

      this.mediaController = controller;
      this.attachMediaController();
   }

   /**
    * Parses the path as a URI and opens it the same way setVideoURI does.
    */
   private void setVideoPath(String path)
   {
      this.setVideoURI(Uri.parse(path));
   }

   /**
    * Frees the player and returns currentState to IDLE. Passing false keeps targetState, so
    * openVideo can reopen a player and still start it if start was called earlier;
    * surfaceDestroyed passes true. Does nothing when there is no player.
    */
   void releaseMediaPlayer(boolean clearTargetState)
   {
      if(this.mediaPlayer != null)
      {
         this.mediaPlayer.reset();
         this.mediaPlayer.release();
         this.mediaPlayer = null;
         this.currentState = STATE_IDLE;
         if(clearTargetState) {
            this.targetState = STATE_IDLE;
         }

      }
   }

   /**
    * Same steps as setVideoURI: store the URI, drop the headers and any pending seek, open, then
    * request layout and redraw.
    */
   private void setVideoUriInternal(Uri videoUri)
   {
      this.videoUri = videoUri;
      this.headers = null;
      this.seekWhenReady = 0;
      this.openVideo();
      this.requestLayout();
      this.invalidate();
   }

   /**
    * Registers the surface callback and makes the view focusable, also in touch mode, so key
    * events reach onKeyDown, then requests focus.
    */
   private void initVideoView()
   {
      this.videoWidth = 0;
      this.videoHeight = 0;
      this.getHolder().addCallback(this.surfaceCallback);
      // SURFACE_TYPE_PUSH_BUFFERS is needed by older Android releases for video on a
      // SurfaceView.
      this.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
      this.setFocusable(true);
      this.setFocusableInTouchMode(true);
      this.requestFocus();
      this.currentState = STATE_IDLE;
      this.targetState = STATE_IDLE;
      this.appContext = this.getContext();
   }

   /**
    * Does nothing until both a URI and a surface exist, so setVideoURI and surfaceCreated both
    * call it and the later of the two opens the player. Any previous player is released with
    * targetState kept, and a new one is wired to the internal listeners. prepareAsync leaves
    * currentState at PREPARING until the prepared listener runs.
    */
   final void openVideo()
   {
      if(this.videoUri != null && this.surfaceHolder != null)
      {
         // ask the music service to pause while the video plays
         Intent intent = new Intent("com.android.music.musicservicecommand");
         intent.putExtra("command", "pause");
         this.appContext.sendBroadcast(intent);
         this.releaseMediaPlayer(false);

         try
         {
            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.setOnPreparedListener(this.internalPreparedListener);
            this.mediaPlayer.setOnVideoSizeChangedListener(this.videoSizeChangedListener);
            // The duration cache and buffer percentage are reset for the new player.
            this.cachedDuration = -1;
            this.mediaPlayer.setOnCompletionListener(this.internalCompletionListener);
            this.mediaPlayer.setOnErrorListener(this.internalErrorListener);
            this.mediaPlayer.setOnBufferingUpdateListener(this.internalBufferingListener);
            this.bufferPercentage = 0;
            this.mediaPlayer.setDataSource(this.appContext, this.videoUri);
            this.mediaPlayer.setDisplay(this.surfaceHolder);
            this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.mediaPlayer.setScreenOnWhilePlaying(true);
            this.mediaPlayer.prepareAsync();
            // PREPARING is set only after every setup call above has returned without throwing.
            this.currentState = STATE_PREPARING;
            this.attachMediaController();
         } catch (IOException e) {
            Log.w(this.TAG, "Unable to open content: " + this.videoUri, e);
            this.currentState = STATE_ERROR;
            this.targetState = STATE_ERROR;
            // The failure is routed through the error listener with MEDIA_ERROR_UNKNOWN so a
            // user listener hears it. Only these two exception types are caught.
            this.internalErrorListener.onError(this.mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
         } catch (IllegalArgumentException e) {
            Log.w(this.TAG, "Unable to open content: " + this.videoUri, e);
            this.currentState = STATE_ERROR;
            this.targetState = STATE_ERROR;
            this.internalErrorListener.onError(this.mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
         }
      }
   }

   /**
    * Needs both a player and a controller. The controller anchors to the parent view when there is
    * one, else to this view, and is enabled only in a playback state; the prepared listener
    * enables it later.
    */
   private void attachMediaController()
   {
      if(this.mediaPlayer != null && this.mediaController != null) {
         this.mediaController.setMediaPlayer(this);
         View anchorView = this.getParent() instanceof View?(View)this.getParent():this;
         this.mediaController.setAnchorView(anchorView);
         this.mediaController.setEnabled(this.isInPlaybackState());
      }

   }

   /**
    * Callers check mediaController for null first, since this method does not.
    */
   private void toggleMediaController() 
   {
      if(this.mediaController.isShowing()) {
          this.mediaController.hide();
       } else {
          this.mediaController.show();
       }

   }

   private void releaseWithoutClearing()
   {
      this.releaseMediaPlayer(false);
   }

   /**
    * Returns 0 when no player exists.
    */
   public int getAudioSessionId()
   {
      int sessionId = 0;
      if(this.mediaPlayer != null) {
         sessionId = this.mediaPlayer.getAudioSessionId();
      } else {
         sessionId = 0;
      }

      return sessionId;
   }

   /**
    * Unlike releaseMediaPlayer, this stops the player before releasing it and always clears
    * targetState, so nothing restarts on a later prepare.
    */
   public final void stopPlayback()
   {
      if(this.mediaPlayer != null) {
         this.mediaPlayer.stop();
         this.mediaPlayer.release();
         this.mediaPlayer = null;
         this.currentState = STATE_IDLE;
         this.targetState = STATE_IDLE;
      }

   }

   /**
    * The user listeners are called from the internal ones, which update the state fields first.
    */
   public final void setOnCompletionListener(MediaPlayer.OnCompletionListener l)
   {
      this.completionListener = l;
   }

   public final void setOnErrorListener(MediaPlayer.OnErrorListener l)
   {
      this.userErrorListener = l;
   }

   public final void setOnPreparedListener(MediaPlayer.OnPreparedListener l)
   {
      this.preparedListener = l;
   }

   /**
    * Setting a URI clears any pending seek; opening waits for a surface if none exists yet.
    */
   public final void setVideoURI(Uri uri)
   {
      this.videoUri = uri;
      this.headers = null;
      this.seekWhenReady = 0;
      this.openVideo();
      this.requestLayout();
      this.invalidate();
   }

   /**
    * Reopens the current URI from scratch; without a URI or a surface it does nothing.
    */
   public final void reload()
   {
      this.openVideo();
   }

   public final boolean isInPlaybackState()
   {
      boolean result;
      // True only with a player in PREPARED, PLAYING, PAUSED or PLAYBACK_COMPLETED.
      if(this.mediaPlayer != null && this.currentState != STATE_ERROR && this.currentState != STATE_IDLE && this.currentState != STATE_PREPARING) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public boolean canPause()
   {
      return canPause;
   }

   public boolean canSeekBackward()
   {
      return this.canSeekBackward;
   }

   public boolean canSeekForward()
   {
      return this.canSeekForward;
   }

   /**
    * 0 when no player exists, otherwise the last reported percentage.
    */
   public int getBufferPercentage()
   {
      return this.mediaPlayer != null?this.bufferPercentage:0;
   }

   /**
    * 0 outside a playback state, so the player is not queried while preparing or after an error.
    */
   public int getCurrentPosition()
   {
      return this.isInPlaybackState()?this.mediaPlayer.getCurrentPosition():0;
   }

   /**
    * Caches only a positive duration from the player; a value of 0 or less is asked for again on
    * the next call. Outside a playback state the cache resets and -1 is returned.
    */
   public int getDuration()
   {
      int duration;
      if(this.isInPlaybackState()) {
         if(this.cachedDuration > 0) {
            duration = this.cachedDuration;
         } else {
            this.cachedDuration = this.mediaPlayer.getDuration();
            duration = this.cachedDuration;
         }
      } else {
         this.cachedDuration = -1;
         duration = this.cachedDuration;
      }

      return duration;
   }

   /**
    * Also false while preparing, even if start was already requested.
    */
   public boolean isPlaying()
   {
      return this.isInPlaybackState() && this.mediaPlayer.isPlaying();
   }

   public boolean onKeyDown(int keyCode, KeyEvent event)
   {
      // handled starts true, so the media-key branches below consume the key even when they do
      // nothing, for example play while already playing.
      boolean handled = true;
      boolean isControlKey;
      // Back, volume up, down and mute, menu, call and end-call are never handled here and always
      // go to super.
      if(keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_MUTE && keyCode != KeyEvent.KEYCODE_MENU && keyCode != KeyEvent.KEYCODE_CALL && keyCode != KeyEvent.KEYCODE_ENDCALL) {
         isControlKey = true;
      } else {
         isControlKey = false;
      }

      // Key handling needs a playback state and a controller; otherwise every key goes to super.
      if(this.isInPlaybackState() && isControlKey && this.mediaController != null) {
         // Headset hook and play/pause toggle playback. Play only starts. Stop and pause only
         // pause. Any other key toggles the controller and still goes to super.
         if(keyCode != KeyEvent.KEYCODE_HEADSETHOOK && keyCode != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            if(keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
               if(!this.mediaPlayer.isPlaying()) {
                  this.start();
                  this.mediaController.hide();
               }
            } else if(keyCode != KeyEvent.KEYCODE_MEDIA_STOP && keyCode != KeyEvent.KEYCODE_MEDIA_PAUSE) {
               this.toggleMediaController();
               handled = super.onKeyDown(keyCode, event);
            } else if(this.mediaPlayer.isPlaying()) {
               this.pause();
               this.mediaController.show();
            }
         } else if(this.mediaPlayer.isPlaying()) {
            this.pause();
            this.mediaController.show();
         } else {
            this.start();
            this.mediaController.hide();
         }
      } else {
         handled = super.onKeyDown(keyCode, event);
      }

      return handled;
   }

   /**
    * Starts from the default sizes, then narrows one side to keep the video's ratio. For a
    * 1280x720 video in 1080x1920, 1280*1920 is greater than 720*1080, so height becomes
    * 720*1080/1280 = 607 by integer division and width stays 1080.
    */
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
   {
      int width = getDefaultSize(this.videoWidth, widthMeasureSpec);
      int height = getDefaultSize(this.videoHeight, heightMeasureSpec);
      if(this.videoWidth > 0 && this.videoHeight > 0) {
         // shrink one side so the video keeps its aspect ratio
         if(this.videoWidth * height > this.videoHeight * width) {
            height = this.videoHeight * width / this.videoWidth;
         } else if(this.videoWidth * height < this.videoHeight * width) {
            width = this.videoWidth * height / this.videoHeight;
         }
      }

      this.setMeasuredDimension(width, height);
   }

   public boolean onTouchEvent(MotionEvent ev)
   {
      boolean handled;
      // In a playback state with a controller, a touch toggles the controller and returns false,
      // so the event is reported as not consumed.
      if(this.isInPlaybackState() && this.mediaController != null) {
         this.toggleMediaController();
         handled = false;
      } else {
         handled = super.onTouchEvent(ev);
      }

      return handled;
   }

   /**
    * Always returns false; it only toggles the controller when playback is ready.
    */
   public boolean onTrackballEvent(MotionEvent ev)
   {
      if(this.isInPlaybackState() && this.mediaController != null) {
         this.toggleMediaController();
      }

      return false;
   }

   /**
    * targetState becomes PAUSED even when the player is not ready, so the prepared listener will
    * not start playback on its own.
    */
   public void pause()
   {
      if(this.isInPlaybackState() && this.mediaPlayer.isPlaying()) {
         this.mediaPlayer.pause();
         this.currentState = STATE_PAUSED;
      }

      this.targetState = STATE_PAUSED;
   }

   /**
    * When the player is not ready, the position is stored and later replayed by the prepared
    * listener or by surfaceChanged.
    */
   public void seekTo(int msec)
   {
      if(this.isInPlaybackState()) {
         this.mediaPlayer.seekTo(msec);
         this.seekWhenReady = 0;
      } else {
         this.seekWhenReady = msec;
      }

   }

   /**
    * Before preparation only targetState changes; the prepared listener then calls start again,
    * and that call takes effect.
    */
   public void start()
   {
      if(this.isInPlaybackState()) {
         this.mediaPlayer.start();
         this.currentState = STATE_PLAYING;
      }

      this.targetState = STATE_PLAYING;
   }

}
