/*
 * Keeps the gallery screen in step with the album popup. Showing the popup reveals the cover view
 * and switches the arrow to the down drawable; dismissing it hides the cover and restores the up
 * drawable.
 */
package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.R;
import com.quarorix.android.widget.ui.BlogSpinnerListener;

final class GalleryPanelStateListener implements BlogSpinnerListener {

	final QuarorixGalleryActivity activity;
	
	GalleryPanelStateListener(QuarorixGalleryActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onBeforeDismiss() {
		// Each view is null-checked, so nothing happens for views the activity has not set.
		if(activity.popupCover != null){
			activity.popupCover.setVisibility(View.GONE);
		}
        if(activity.arrowView != null){
        	activity.arrowView.setImageResource(R.drawable.account_notice_up_white_selector);
        }
	}

	@Override
	public final void onShow() {
		if(activity.popupCover != null){
			activity.popupCover.setVisibility(View.VISIBLE);
		}
        if(activity.arrowView != null){
        	activity.arrowView.setImageResource(R.drawable.account_notice_down_white_selector);
        }
	}

	@Override
	public final void onAfterDismiss() {
	}
	
}
