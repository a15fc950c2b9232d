/*
 * Opens HotBlogActivity when a blog avatar or the header card is tapped, passing the blog id from
 * the tapped view's BlogInfo tag when it has one.
 */
package com.quarorix.android.widget.dashboard;

import android.content.Intent;
import android.view.View;

import com.quarorix.android.activity.HotBlogActivity;
import com.quarorix.android.entity.BlogInfo;

final class HotPostAvatarClickListener implements View.OnClickListener {
    final HotPostFragment fragment;

    HotPostAvatarClickListener(HotPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        BlogInfo blog = (BlogInfo) view.getTag();
        Intent intent = new Intent(this.fragment.getActivity(),
                HotBlogActivity.class);
        // A view with no tag opens the activity without a first blog id.
        if (blog != null) {
            intent.putExtra("firstblogid", blog.getBlogId());
        }
        this.fragment.startActivity(intent);
    }
}
