/*
 * Adapter for a strip of video thumbnails, one row per segment of the video. getView shows a
 * scaled placeholder, then either a cached frame or a new VideoThumbnailLoadTask that extracts and
 * caches the frame off the UI thread. Each image view's tag holds its row position so a finished
 * task can tell whether the view still belongs to that row. The task reads the cache, path, sizes
 * and segment fields directly.
 */
package com.quarorix.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quarorix.android.R;

import java.util.concurrent.ConcurrentHashMap;

public final class VideoThumbnailAdapter extends BaseAdapter{
    /**
     * A concurrent map because the load task writes it from its background thread while getView
     * reads it on the UI thread. Entries are keyed by position and are not evicted by this class.
     */
    ConcurrentHashMap<Integer, Bitmap> bitmapCache = new ConcurrentHashMap<Integer, Bitmap>();
	/**
	 * Row count, fixed at construction from the duration.
	 */
	int count;
	int thumbHeight;
	float thumbWidth;
	long totalLength;
	private Context context;
	private LayoutInflater inflater;
	String videoPath;
	private Bitmap placeholder;
	long segmentLength;


	public VideoThumbnailAdapter(Context context, int height, int imgWidth, String path, long duration) {
		this.thumbHeight = height;
		this.thumbWidth = (float)imgWidth;
		this.totalLength = duration;
		// one thumbnail per started second of video
		this.count = (int)(this.totalLength / 1000000L + (this.totalLength % 1000000L > 0L?1:0));
		this.context = context;
		this.videoPath = path;
		this.inflater = LayoutInflater.from(this.context);
		// Matches the divisor used for count; the task multiplies it by the position to pick each
		// frame time.
		this.segmentLength = 1000000L;
		// The row drawable is scaled to the same width and height the extracted frames are resized
		// to.
		this.placeholder = ((BitmapDrawable)(this.context.getResources().getDrawable(R.drawable.video_listview_item))).getBitmap();
		this.placeholder = ThumbnailUtils.extractThumbnail(this.placeholder, imgWidth, height);
	}

	private void cacheBitmap(int position, Bitmap bitmap) {
		this.bitmapCache.put(Integer.valueOf(position), bitmap);
		notifyDataSetChanged();
	}

	public final int getCount() {
		return this.count;
	}

	public final Object getItem(int position) {
		// Returns null for positions whose frame has not been loaded yet.
		return this.bitmapCache.get(Integer.valueOf(position));
	}

	public final long getItemId(int position) {
		return (long)position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		VideoThumbnailHolder holder;
		if (convertView == null) {
			holder = new VideoThumbnailHolder(this);
			convertView = this.inflater.inflate(R.layout.video_listview_item, (ViewGroup)null);
			holder.thumbnailView = (ImageView)convertView.findViewById(R.id.video_listview_item);
			convertView.setTag(holder);
		} else {
			holder = (VideoThumbnailHolder)convertView.getTag();
		}
		// Reset to the placeholder first so a recycled row does not keep another position's frame.
		holder.thumbnailView.setImageBitmap(this.placeholder);
		// Set before the task starts; the task compares it with its own position before applying
		// the result.
		holder.thumbnailView.setTag(Integer.valueOf(position));
		Bitmap cached = this.bitmapCache.get(Integer.valueOf(position));
		if (cached != null) {
			holder.thumbnailView.setImageBitmap(cached);
		} else {
			// Parameters are the image view and position, then height, width and position again. A
			// bind that misses the cache starts a new task even if one for the same position is
			// still running, and the task re-checks the cache before extracting.
			new VideoThumbnailLoadTask(this,(byte) 0).execute(new Object[]{
                    holder.thumbnailView,
                    Integer.valueOf(position),
                    Integer.valueOf(this.thumbHeight),
                    Integer.valueOf((int)this.thumbWidth),
                    Integer.valueOf(position)
            });
		}

		return convertView;
	}
}
