package com.quarorix.android.widget;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 一种布局方式下一项 blog 的持有者封装类，供 {@link RecommendBlogSearchAdapter} 使用
 */
public final class BlogViewHolder {
    /* 显示项目 */

    /**
     * 头像容器
     */
    public ImageView avatarView;

    /**
     * 昵称显示支持
     */
    public TextView nameView;

    /**
     * 个人介绍显示支持
     */
    public TextView descView;

    /**
     * 关注操作的按钮
     */
    public ImageView followButton, unfollowButton;

    /**
     * 关注操作后的loading图标
     */
    public ProgressBar progressBar;

    /* 数据 */

    /**
     * blog 的 id
     */
    public long blogId;

    /**
     * 头像图像的 url
     */
    public String avatarUrl;

    /**
     * blog 的内部名称，网站合法url的前缀
     */
    public String blogName;

    /**
     * 单参数构造器
     *
     * @param adapter {@link #adapter}
     */
    public BlogViewHolder(RecommendBlogSearchAdapter adapter) {
        // The holder's blogId and avatarUrl record which blog the row currently shows. Async
        // results compare against them to drop stale updates.
        this.adapter = adapter;
    }

    /**
     * 这个holder关联的adapter实例
     */
    final RecommendBlogSearchAdapter adapter;
}
