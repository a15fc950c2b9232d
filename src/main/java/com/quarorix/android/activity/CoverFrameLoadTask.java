/*
 * Keeps capturing the cover frame while the user drags the cover seek bar. While capturing is
 * true, it reads nextFrameTime, grabs a square frame of coverSize and saves it to coverPath. It
 * also extracts a second frame through Mp4Trimmer and publishes both. VideoCoverSeekListener
 * writes nextFrameTime and isSeeking, and the UI thread shows the frames and hides the preview
 * once capture has caught up.
 */
package com.quarorix.android.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.quarorix.android.util.BitmapUtils2;
import com.quarorix.android.video.cache.Mp4Trimmer;

final class CoverFrameLoadTask extends AsyncTask<Object, Bitmap, Object> {
	final VideoCoverActivity activity;
	
	CoverFrameLoadTask(VideoCoverActivity coverActivity) {
		activity = coverActivity;
	}
	
	private void publishFrame(Bitmap... values) {
		super.onProgressUpdate(values);
        if (values[0] != null) {
        	activity.showCoverBitmap(values[0]);
            activity.coverImage.setImageBitmap(values[1]);
        }

        if (!activity.isSeeking && (activity.currentFrameTime == activity.nextFrameTime)) {
        	activity.previewView.setVisibility(View.GONE); //停止滑动且截图完成后才关闭预览图
        }
	}
	
	private Bitmap[] loadFrames() {
		while (activity.capturing) {
            long time = activity.nextFrameTime; //截图时间点随着滚动条滑动而不断改变
            // Capture runs only when a time is set and the preview is visible. A time of 0 means
            // no request, which is why the seek listener maps 0 to 1.
            if (time != 0 && activity.previewView != null && (activity.previewView.getVisibility() == View.VISIBLE)) {
                Bitmap frame = activity.getFrameAt(time, activity.coverSize, activity.coverSize);
                BitmapUtils2.saveBitmap(frame, activity.coverPath);
                Bitmap frame2 = Mp4Trimmer.extractFrame(time * 1000, activity.videoPath);
                publishProgress(frame, frame2);
                // Recorded after publishing, so the UI can tell when the latest capture matches
                // nextFrameTime.
                activity.currentFrameTime = time; //当前帧的时间点
            }
            try {
                // The sleep paces the loop; an interruption is swallowed and the capturing flag is
                // checked again.
                Thread.sleep(activity.captureInterval);
            } catch (InterruptedException e) {
            }

            if (activity.captureInterval != 500) {
            	activity.refreshCoverProgress();
            }
        }
        return null;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return loadFrames();
	}
	
	@Override
	protected final void onProgressUpdate(Bitmap... values) {
		Bitmap[] bitmaps = values;
		super.onProgressUpdate(bitmaps);
        // bitmaps[0] is the saved square frame and bitmaps[1] the Mp4Trimmer frame.
        if (bitmaps[0] != null) {
        	activity.showCoverBitmap(bitmaps[0]);
        	activity.coverImage.setImageBitmap(bitmaps[1]);
        }

        // The preview is hidden only after the finger leaves the bar and the last request has been
        // captured, so it stays up while capture lags behind.
        if (!activity.isSeeking && (activity.currentFrameTime == activity.nextFrameTime)) {
        	activity.previewView.setVisibility(View.GONE); //停止滑动且截图完成后才关闭预览图
        }
	}
}
