/*
 * Loads a bitmap for one ImageView off the UI thread. doInBackground fetches it by the URL passed
 * as the first execute argument, and onPostExecute shows it on the UI thread. A loaded bitmap is
 * also cached in the adapter's image loader under that URL; a failed load shows a default
 * placeholder image.
 */
package com.quarorix.android.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.quarorix.android.R;
import com.quarorix.android.util.BitmapUtils2;

final class BitmapLoadTask extends AsyncTask {
	private String url;
	private ImageView imageView;
	final DashboardAdapter adapter;
	
	public BitmapLoadTask(DashboardAdapter adapter,ImageView iv){
		this.adapter = adapter;
		this.imageView = iv;
	}
	
	private Bitmap loadBitmap(Object... params) {
		try{
			// The URL is kept in a field so that showBitmap, which runs later on the UI thread,
			// can use it as the cache key.
			url = (String) params[0];
			if (url != null) {
				return BitmapUtils2.getBitmap(url);
			}
		}catch (Exception e) {
		}
		// A null URL or any exception during loading ends here, so showBitmap shows the
		// placeholder.
		return null;
	}
	
	private void showBitmap(Bitmap bm){
		if (bm != null) {
			imageView.setImageBitmap(bm);
			adapter.imageLoader.cacheDrawable(url,
					new BitmapDrawable(bm));
		} else {
			imageView.setImageResource(R.drawable.queue_video_default);
		}
		super.onPostExecute(bm);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadBitmap(params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		showBitmap((Bitmap)result);
	}
	
}
