/*
 * Handles pull-to-refresh for FavPostFragment: it clears noMore and starts a full reload with a
 * parameterless FavPostLoadTask.
 */
package com.quarorix.android.widget.dashboard;

import com.quarorix.android.widget.pull2refresh.RefreshCallback;

final class FavPostRefreshListener implements RefreshCallback {
	final FavPostFragment owner;
		FavPostRefreshListener(FavPostFragment owner){
			this.owner = owner;
		}

		@Override
		public final void onRefresh() {
			owner.noMore = false;
			(new FavPostLoadTask(owner)).execute();
		}
	
}
