/*
 * Handles pull-to-refresh for FavBlogFragment: it clears noMore and starts a full reload with a
 * parameterless FavBlogLoadTask.
 */
package com.quarorix.android.widget.dashboard;

import com.quarorix.android.widget.pull2refresh.RefreshCallback;

final class FavBlogRefreshListener implements RefreshCallback {
	final FavBlogFragment owner;
		FavBlogRefreshListener(FavBlogFragment owner){
			this.owner = owner;
		}

		@Override
		public final void onRefresh() {
			owner.noMore = false;
			(new FavBlogLoadTask(owner)).execute();
		}
	
}
