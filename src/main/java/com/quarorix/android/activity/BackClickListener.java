/*
 * Sends every click to the gallery activity's onBackPressed, so the button acts just like the
 * system back key.
 */
package com.quarorix.android.activity;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

	final QuarorixGalleryActivity activity;
	
	BackClickListener(QuarorixGalleryActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.onBackPressed();
	}

}
