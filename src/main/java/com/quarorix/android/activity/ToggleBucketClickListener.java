/*
 * Asks the gallery activity to show its album popup through showAlbumPopup, whatever view was
 * clicked.
 */
package com.quarorix.android.activity;

import android.view.View;

final class ToggleBucketClickListener implements View.OnClickListener {

	final QuarorixGalleryActivity activity;
	
	ToggleBucketClickListener(QuarorixGalleryActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.showAlbumPopup();
	}

}
