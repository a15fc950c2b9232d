/*
 * Fills the cover screen's thumbnail strip in the background. It samples frameCount frames spread
 * between startSecond and endSecond and publishes each decoded bitmap with its index. The UI
 * thread then puts each bitmap into the matching child of frameContainer. When the loop ends,
 * onPostExecute closes the loading dialog if it is still showing.
 */
package com.quarorix.android.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.quarorix.android.R;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.DensityUtils;

final class CoverFrameExtractTask extends AsyncTask<Object, Object, Object> {
	final VideoCoverActivity activity;

	CoverFrameExtractTask(VideoCoverActivity coverActivity) {
		activity = coverActivity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		int tmpHeight = DensityUtils.dpToPx(activity.frameHeightDp);
        // Spacing between samples, e.g. duration 10 and frameCount 10 gives 10 * 1000 / 10 - 1 =
        // 999.
        long period = activity.duration * 1000L / activity.frameCount - 1L;
        // Each thumbnail gets an equal share of the screen width minus a 10dp margin, so all
        // frames fit across the strip.
        float width = ((float) ActivityUtils.getScreenWidth(activity) - DensityUtils.dpToPx(10.0F))
                / activity.frameCount;
        for (int i = 0; i < activity.frameCount; i++) {
            long time = period * i + (activity.startSecond * 1000);

            // The first frame is moved 1 past the start and the last is pinned to endSecond, so
            // the strip covers both ends of the range.
            if (i == 0) {
                time = activity.startSecond * 1000 + 1;
            }
            if (i == activity.frameCount - 1) {
                time = activity.endSecond * 1000;
            }
            Bitmap map = activity.getFrameAt(time, tmpHeight, (int) width);
            // Frames that fail to decode are skipped, and that slot keeps its previous image.
            if (map != null) {
                publishProgress(i, map);
            }
        }
        return null;
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
        	activity.loadingDialog.cancel();
        	activity.loadingDialog.setCancelable(true);
        }
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
        // values[0] is the child index and values[1] the bitmap, matching the order of the
        // publishProgress call.
        Bitmap map = (Bitmap) values[1];
        if (map != null) {
            if (map != null) {
                float height = activity.scaledHeight;
            }
            ((ImageView) activity.frameContainer.getChildAt((Integer) values[0]).findViewById(R.id.video_frame)).setImageBitmap((Bitmap) values[1]);
        }
	}
}
