/*
 * Tells the gallery adapter when a fling is in progress. When the scroll state changes to anything
 * else (idle or touch scrolling), it clears that flag and calls the activity's markResumePending.
 * Per-frame scroll events are ignored.
 */
package com.quarorix.android.activity;

import android.widget.AbsListView;

final class GalleryScrollListener implements AbsListView.OnScrollListener {

	final QuarorixGalleryActivity activity;
	
	GalleryScrollListener(QuarorixGalleryActivity activity){
		this.activity = activity;
	}
	
	@Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING){
            activity.adapter.setScrolling(true);
        }else{
            activity.adapter.setScrolling(false);
            activity.markResumePending();
        }
    }

    @Override
    public final void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        
    }
    
}
