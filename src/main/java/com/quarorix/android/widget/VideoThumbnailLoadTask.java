/*
 * AsyncTask that produces one video thumbnail. In the background it maps the row position to a
 * frame time and extracts and resizes that frame, unless the adapter cache already has it, then
 * stores the result. On the UI thread it sets the bitmap on the image view only if that view is
 * still tagged with the same position.
 */
package com.quarorix.android.widget;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.ImageView;

import com.quarorix.android.util.BitmapUtils2;
import com.quarorix.android.video.cache.Mp4Trimmer;

final class VideoThumbnailLoadTask extends AsyncTask {
	final VideoThumbnailAdapter adapter;
	private ImageView imageView;
	private Integer position;


	private VideoThumbnailLoadTask(VideoThumbnailAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	/**
	 * The byte argument is ignored; this package-visible constructor delegates to the private one.
	 */
	VideoThumbnailLoadTask(VideoThumbnailAdapter adapter, byte unused) {
		this(adapter);
	}

	private Bitmap loadThumbnail(Object[] params) {
		this.imageView = (ImageView)params[0];
		this.position = (Integer)params[1];
		// Frame time is position times segment length; for example, position 2 with 1,000,000
		// gives 2,000,000.
		long start = this.position.intValue() * adapter.segmentLength;
		// the first thumbnail is taken at 1 instead of 0, the last one at the very end
		start = this.position.intValue() == 0?1L:start;
		// Above API level 10 the last row uses the full length: for a length of 2,500,000 and 3
		// rows that is 2,500,000 rather than 2,000,000. On older levels the computed time stays.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 && this.position.intValue() == adapter.count - 1) {
			start = adapter.totalLength;
		}

		// Checked again because another task may have filled this position since getView looked.
		Bitmap bitmap = adapter.bitmapCache.get(this.position);
		if (bitmap == null) {
			String path = adapter.videoPath;
			int thumbHeight = adapter.thumbHeight;
			int thumbWidth = (int)adapter.thumbWidth;
			bitmap = BitmapUtils2.resizeBitmap(Mp4Trimmer.extractFrame(start, path), thumbHeight, thumbWidth, false);
			// A null frame is not cached, so a later bind tries again.
			if (bitmap != null) {
				adapter.bitmapCache.put(this.position, bitmap);
			}
		}

		return bitmap;
	}

	private void applyBitmap(Bitmap bitmap) {
		super.onPostExecute(bitmap);
		// A row recycled for another position since the task started keeps its own image.
		if (!this.position.equals(this.imageView.getTag())) {
			return;
		}
		this.imageView.setImageBitmap(bitmap);
	}

	protected final Object doInBackground(Object[] params) {
		return this.loadThumbnail(params);
	}

	protected final void onPostExecute(Object bitmap) {
		this.applyBitmap((Bitmap)bitmap);
	}

}
