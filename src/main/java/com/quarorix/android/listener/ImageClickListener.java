/*
 * Opens the photo viewer at index 0 for the post's photo links, passing the tapped view's screen
 * bounds and the post JSON, then gives that view to the application as its background image.
 */
package com.quarorix.android.listener;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import com.quarorix.android.activity.QuarorixApplication;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.dashboard.PostDetailFragment;

public final class ImageClickListener implements View.OnClickListener {

	private PostDetailFragment post;

	public ImageClickListener(PostDetailFragment post) {
		this.post = post;
	}

	@Override
	public final void onClick(View v) {
		int[] location = new int[2];    
        v.getLocationOnScreen(location);  
		int left = location[0];
		int top = location[1];
		// Bounds in screen coordinates: a 200×100 view at (40, 300) gives left 40, top 300, right
		// 240, bottom 400.
		int right = left + v.getWidth();
		int bottom = top + v.getHeight();
		Rect frame = new Rect(left, top, right, bottom);
        ActivityUtils.openPhotoViewer(post.getActivity(), 0, post.getPhotoLinks(), frame, post.getPostJson());
        // The clicked view must be an ImageView, or this cast throws ClassCastException.
        QuarorixApplication.getInstance().setBackgroundImage((ImageView) v);
	}

}
