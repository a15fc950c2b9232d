/*
 * Holds the views and bound values of one follower-list row. Callbacks compare imageUrl and blogId
 * with their own data to tell whether the row still shows the same item.
 */
package com.quarorix.android.widget;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 存放Item的成员变量的类
 */
public final class BlogViewHolder3 {
    public String blogId;
    public String imageUrl;
    public ImageView imageView;
    public TextView nameView;
    public TextView timeView;
    public ImageView arrowView;
    public ImageView badgeView;
    public ProgressBar progressBar;
    public String avatarUrl;
    public TextView descView;
    public ImageView addButton;
    public ImageView unfollowButton;
    final BlogFollowerAdapter adapter;
    
    public BlogViewHolder3(BlogFollowerAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
