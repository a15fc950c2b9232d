/*
 * Scroll listener for the blog search results. It tells the adapter whether the list is scrolling
 * and loads more when the last row shows. The activity's offset and resultCount decide whether
 * another page exists, and loadingMore stops a second request while one is running.
 */
package com.quarorix.android.activity;

import android.view.View;
import android.widget.AbsListView;

final class RecommendBlogScrollListener implements AbsListView.OnScrollListener {
    final RecommendBlogSearchActivity recommendBlogSearchActivity;

    RecommendBlogScrollListener(RecommendBlogSearchActivity recommendBlogSearchActivity) {
        this.recommendBlogSearchActivity = recommendBlogSearchActivity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // State 0 is idle: the adapter is told scrolling stopped and is redrawn.
        if (scrollState == 0) {
            this.recommendBlogSearchActivity.resultAdapter.setScrolling(false);
            this.recommendBlogSearchActivity.resultAdapter.notifyDataSetChanged();
            return;
        }
        this.recommendBlogSearchActivity.resultAdapter.setScrolling(true);
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
            // Example: offset 20 of resultCount 55 shows the footer and searches from 20. Offset 0
            // means no page has loaded yet, so nothing starts.
            if (this.recommendBlogSearchActivity.offset > 0 && !this.recommendBlogSearchActivity.loadingMore && this.recommendBlogSearchActivity.offset < this.recommendBlogSearchActivity.resultCount) {
                this.recommendBlogSearchActivity.footerView.setVisibility(View.VISIBLE);
                this.recommendBlogSearchActivity.loadingMore = true;
                new BlogSearchTask(this.recommendBlogSearchActivity, (byte) 0).execute(new Object[]{Integer.valueOf(this.recommendBlogSearchActivity.offset)});
            }
            // Once offset reaches resultCount, no results remain and the footer is removed.
            if (this.recommendBlogSearchActivity.offset > 0 && this.recommendBlogSearchActivity.offset >= this.recommendBlogSearchActivity.resultCount) {
                this.recommendBlogSearchActivity.resultList.removeFooterView(this.recommendBlogSearchActivity.footerView);
            }
        }
    }
}
