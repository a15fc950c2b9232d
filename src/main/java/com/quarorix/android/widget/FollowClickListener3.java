/*
 * Handles a follow click on a blog row. The holder is taken from the view's tag and marked as
 * following. The follow animation plays with a listener that refreshes the adapter when it ends,
 * and a FollowTask thread sends the request.
 */
package com.quarorix.android.widget;

import android.view.View;

import com.quarorix.android.util.ViewAnimationUtils;

/**
 * 附近的人列表中关注按钮的点击事件
 * */
final class FollowClickListener3 implements android.view.View.OnClickListener {
    final NearbyBlogAdapter adapter;

    private FollowClickListener3(NearbyBlogAdapter nearbyBlogAdapter) {
        adapter =nearbyBlogAdapter;
    }

    /**
     * The byte argument is ignored; it only opens this package-visible path to the private
     * constructor.
     */
    FollowClickListener3(NearbyBlogAdapter nearbyBlogAdapter, byte unused) {
        this(nearbyBlogAdapter);
    }

    public final void onClick(View view) {
        BlogItemHolder2 viewHolder = (BlogItemHolder2)view.getTag();
        ViewAnimationUtils.playFollowAnimationWithListener(view, new FollowAnimationListener(this));
        viewHolder.blog.setFollowing(true);
        (new FollowTask(this, viewHolder)).start();
    }
}
