package com.quarorix.android.widget.dashboard;

import android.widget.AbsListView;

import com.quarorix.android.widget.ActivityHostFragment;

import org.json.JSONException;
import org.json.JSONObject;

final class FavBlogScrollListener implements AbsListView.OnScrollListener {
	final FavBlogFragment owner;
		FavBlogScrollListener(FavBlogFragment owner){
			this.owner = owner;
		}

		@Override
		public final void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Loads the next page when the last row is visible; offset 0 means no page yet,
			// and loading blocks a second request.
			if(visibleItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount){
				if(owner.offset > 0 && !owner.loading && !owner.noMore){
					owner.listView.setLoadingMore(true);
					owner.loading = true;
					ActivityHostFragment f = (ActivityHostFragment) owner.adapter;
					// The last post's opTime is the paging key; offset is the fallback for an
					// empty list or missing field.
					long timestamp = owner.offset;
					if(f.getPosts().size() > 0){
						JSONObject lastPost = f.getPosts().get(f.getPosts().size() -1);
						try {
							timestamp = lastPost.getLong("opTime");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					(new FavBlogLoadTask(owner)).execute(timestamp);
				}
			}
		}

		@Override
		public final void onScrollStateChanged(AbsListView view, int scrollState) {
			if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING){
				owner.adapter.setScrolling(true);
			}else{
				owner.adapter.setScrolling(false);
				owner.refreshVisibleItems();
			}
			if(owner.noMore){
				owner.listView.showNoMore();
			}
		}
	
}
