package com.quarorix.android.widget.dashboard;

import android.widget.AbsListView;

import com.quarorix.android.widget.ActivityHostFragment;

import org.json.JSONException;
import org.json.JSONObject;

final class FavPostScrollListener implements AbsListView.OnScrollListener {
	final FavPostFragment owner;
		FavPostScrollListener(FavPostFragment owner){
			this.owner = owner;
		}

		@Override
		public final void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Requests the next page once the last row is visible, only after a first page
			// (offset above 0) and while no load runs and noMore is unset.
			if(visibleItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount){
				if(owner.offset > 0 && !owner.loading && !owner.noMore){
					owner.listView.setLoadingMore(true);
					owner.loading = true;
					long timestamp = owner.offset;
					ActivityHostFragment f = (ActivityHostFragment) owner.adapter;
					// Pages by the last post's opTime, else by offset.
					if(f.getPosts().size() > 0){
						JSONObject lastPost = f.getPosts().get(f.getPosts().size() -1);
						try {
							timestamp = lastPost.getLong("opTime");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					(new FavPostLoadTask(owner)).execute(timestamp);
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
