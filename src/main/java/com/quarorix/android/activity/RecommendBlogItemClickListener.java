/*
 * Item click handler for the blog search results that opens the clicked blog's address, built from
 * its blog name.
 */
package com.quarorix.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.BlogViewHolder;

final class RecommendBlogItemClickListener implements AdapterView.OnItemClickListener {
    final RecommendBlogSearchActivity recommendBlogSearchActivity;

    RecommendBlogItemClickListener(RecommendBlogSearchActivity recommendBlogSearchActivity) {
        this.recommendBlogSearchActivity = recommendBlogSearchActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        // The footer row is skipped before its tag is cast to BlogViewHolder; rows whose holder
        // has no blogName open nothing.
        if (v != this.recommendBlogSearchActivity.footerView) {
            BlogViewHolder vh = (BlogViewHolder) v.getTag();
            if (vh.blogName != null) {
                ActivityUtils.openUrlSimple(this.recommendBlogSearchActivity, "http://" + vh.blogName + ".blogs.example");
            }
        }
    }
}
