/*
 * Back-button click handler for the blog search screen that calls clearPrevPage on the activity
 * and then finishes it.
 */
package com.quarorix.android.activity;

import android.view.View;

final class RecommendBlogBackListener implements View.OnClickListener {
    final RecommendBlogSearchActivity recommendBlogSearchActivity;

    RecommendBlogBackListener(RecommendBlogSearchActivity recommendBlogSearchActivity) {
        this.recommendBlogSearchActivity = recommendBlogSearchActivity;
    }

    @Override
    public final void onClick(View v) {
        this.recommendBlogSearchActivity.clearPrevPage();
        this.recommendBlogSearchActivity.finish();
    }
}
