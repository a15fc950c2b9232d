/*
 * Handles a tap on an album entry: shows the chosen bucket's name and images, then closes the
 * album popup.
 */
package com.quarorix.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.quarorix.android.entity.QuarorixGalleryBucket;

final class BucketItemClickListener implements AdapterView.OnItemClickListener {

	final QuarorixGalleryActivity activity;
	
	BucketItemClickListener(QuarorixGalleryActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(activity.titleView != null){
            // The list position indexes buckets directly. A null bucket leaves the title and
            // images as they were, but the popup still closes.
            QuarorixGalleryBucket bucket = activity.buckets.get(position);
            if(bucket != null){
            	activity.titleView.setText(bucket.getBucketName());
                activity.adapter.setImages(bucket.getImageList());
            }
        }
        activity.dismissAlbumPopup();
	}

}
