/*
 * Handles a tap on one gallery thumbnail. It checks that the view holds a bitmap, then looks up
 * the cell's media id by position, and for video also its duration, before starting
 * VideoEditActivity or PhotoFilterActivity. The host context must be an Activity, because its
 * intent extras are copied into the new intent. Failures show up as toast broadcasts instead of
 * navigation.
 */
package com.quarorix.android.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.quarorix.android.activity.PhotoFilterActivity;
import com.quarorix.android.activity.VideoEditActivity;
import com.quarorix.android.service.CaptureSource;
import com.quarorix.android.util.ActivityUtils;

import java.util.List;

final class GalleryImageClickListener implements View.OnClickListener {

	final GalleryBucketAdapter adapter;
	final ImageView imageView;
	final int position;
	final List imageIds;
	final List durations;
	final String filePath;

	GalleryImageClickListener(final GalleryBucketAdapter adapter, final ImageView imageView,
			final int position, final List imgIds, final List durations, final String filePath) {
		this.adapter = adapter;
		this.imageView = imageView;
		this.position = position;
		this.imageIds = imgIds;
		this.durations = durations;
		this.filePath = filePath;
	}

	public final void onClick(final View v) {
		Drawable drawable = this.imageView.getDrawable();
		// No drawable means the thumbnail never loaded or was cleared on error, so a read-failure
		// toast is shown and nothing opens.
		if (drawable == null) {
			ActivityUtils.sendToastBroadcast(this.adapter.context, this.adapter.isVideo ? "视频读取失败" : "图片读取失败", false);
		} else {
			// A bitmap drawable that holds no bitmap counts as a failed load too.
			if ((drawable != null) && ((drawable instanceof BitmapDrawable))
					&& (((BitmapDrawable) drawable).getBitmap() == null)) {
				ActivityUtils.sendToastBroadcast(this.adapter.context, this.adapter.isVideo ? "视频读取失败" : "图片读取失败",
						false);
			} else {
				String imgId = null;
				if (this.position < this.imageIds.size()) {
					imgId = (String) this.imageIds.get(this.position);
				}
				// If the id is missing or empty, the tap does nothing.
				if (!TextUtils.isEmpty(imgId)) {
					Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(imgId).build();
					if (this.adapter.isVideo) {
						String duration = null;
						if (this.position < this.durations.size()) {
							duration = (String) this.durations.get(this.position);
						}
						if (TextUtils.isEmpty(duration)) {
							ActivityUtils.sendToastBroadcast(this.adapter.context, "视频不存在", false);
						} else {
							Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(imgId)
									.build();
							Intent in = new Intent(this.adapter.context, VideoEditActivity.class);
							// The host intent's extras are added after duration and path, so any
							// keys of the same name from it replace them. The photo branch adds
							// its own extras afterwards, so its keys win.
							in.putExtra("duration", duration);
							in.putExtra("path", this.filePath);
							in.putExtras(((Activity) this.adapter.context).getIntent());
							this.adapter.context.startActivity(in);
						}
					} else { 
						Intent intent = new Intent(this.adapter.context, PhotoFilterActivity.class);
						intent.putExtras(((Activity) this.adapter.context).getIntent());
						intent.putExtra("strPhotoPathUri", uri);
						intent.putExtra("imageType", CaptureSource.Album);
						
						this.adapter.context.startActivity(intent);
					}
				}
			}
		}
	}
}
