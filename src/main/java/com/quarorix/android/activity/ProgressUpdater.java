/*
 * Drives the preview screen's progress bar and elapsed-time text by re-posting itself on the
 * activity's handler every 15 ms while playing. prepare sets the bar's max and switches to
 * playing, pause ends the polling, and reset stops it and posts one last run that zeroes the bar.
 * Both the bar and the shown time stop at 8 seconds.
 */
package com.quarorix.android.activity;

import java.math.BigDecimal;

/**
 * 进度更新任务
 */
final class ProgressUpdater implements Runnable {
	final VideoPreviewActivity activity;
	private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSED = 2;
    private static final int STATE_STOPPED = 3;
    /**
     * Holds one of the three STATE constants; starts as stopped.
     */
    private int state;
    
    /**
     * Counts runs so the time text changes only every sixth tick, about every 90 ms at 15 ms per
     * tick.
     */
    private int tickCount;
    /**
     * The highest position seen so far; it keeps the bar from moving backwards.
     */
    int lastPosition;
    int duration;

    private ProgressUpdater(VideoPreviewActivity previewActivity) {
    	this.activity = previewActivity;
        this.state = STATE_STOPPED;
        this.tickCount = 0;
    }

    ProgressUpdater(VideoPreviewActivity previewActivity, byte marker) {
        this(previewActivity);
    }

    public final void prepare() {
        this.duration = activity.videoView.getDuration();
        // Example: a 12000 ms video gets duration 8000, so the bar tops out at 8 s.
        if (this.duration > 8000) {
        	this.duration = 8000;
        }
        activity.progressBar.setMax(this.duration);
        this.state = STATE_PLAYING;
    }

    public final void reset(boolean success) {
        this.state = STATE_STOPPED;
        this.lastPosition = 0;
        if(success) {
            // The run posted below then sets progress back to 0, because the state is now stopped.
            activity.progressBar.setProgress(this.duration);
        }
        activity.timeText.setText("0.0");
        activity.handler.post(this);
    }

    public final void pause() {
        this.state = STATE_PAUSED;
    }

    @Override
    public final void run() {
        if (this.state == STATE_PLAYING) {
            int newPosition = 0;
            if (activity.videoView.isPlaying()) {
                newPosition = activity.videoView.getCurrentPosition();
                // Example: if the player reports 4980 after 5000, the bar stays at 5000.
                if (newPosition < this.lastPosition) {
                    newPosition = this.lastPosition;
                }
                this.lastPosition = newPosition;
                // 进度条的结尾；
                if ( newPosition < this.duration) {
                    activity.progressBar.setProgress(newPosition);
                }
                else {
                    activity.progressBar.setProgress(this.duration);
                }
                
                if (this.tickCount > 4) {
                    this.tickCount = 0;
                    // Example: 4321 ms gives 4.321, rounded up to one decimal as 4.4.
                    BigDecimal decimal = new BigDecimal(newPosition / 1000.0D);
                    decimal = decimal.setScale(1, BigDecimal.ROUND_UP);
                    // Any value of 8.0 or more shows the fixed text 8.0.
                    if(decimal.doubleValue() < 8.00) {
                        activity.timeText.setText(decimal.toString());
                    }
                    else {
                        activity.timeText.setText("8.0");
                    }
                    
                    
                } else {
                    this.tickCount++;
                }
            }
            // Re-posting goes on even while the player is not playing, as long as the state stays
            // playing.
            activity.handler.postDelayed(this, 15L);
            return;
        } else if (this.state == STATE_STOPPED) {
            // A paused state matches neither branch, so the loop ends and the bar keeps its value.
            activity.progressBar.setProgress(0);
        }
    }
}
