/*
 * Opens the hot-blog list for the current tag. It starts at the post bound to the clicked view
 * when there is one.
 */
package com.quarorix.android.widget.dashboard;

import android.content.Intent;
import android.view.View;

import com.quarorix.android.activity.HotBlogActivity;
import com.quarorix.android.entity.BlogInfo;

final class HotBlogClickListener implements View.OnClickListener {
    final TagDetailFragment fragment;

    HotBlogClickListener(TagDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view's tag carries the BlogInfo; without one, no firstblogid extra is sent.
        BlogInfo blogInfo = (BlogInfo) view.getTag();
        Intent intent = new Intent(this.fragment.getActivity(), HotBlogActivity.class);
        if (blogInfo != null) {
            intent.putExtra("firstblogid", blogInfo.getBlogId());
        }

        // isActTag is only put when an activity tag exists; otherwise the extra is absent rather
        // than false.
        if (this.fragment.activityTag != null) {
            intent.putExtra("isActTag", true);
        }

        // True only when recommendType equals the string excellent exactly; a null recommendType
        // gives false.
        intent.putExtra("isRecommendTag", "excellent".equals(this.fragment.recommendType));
        intent.putExtra("tagName", this.fragment.tagName);
        this.fragment.startActivity(intent);
    }
}
