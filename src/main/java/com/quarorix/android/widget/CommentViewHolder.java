/*
 * Holds the views of one comment row, plus the avatar URL and comment id that CommentAdapter uses
 * to match late image loads and cached text.
 */
package com.quarorix.android.widget;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 用于评论列表中视图持有者对象
 *
 */
public final class CommentViewHolder {

    public ImageView avatar;

    public TextView content;

    public ImageView icon;

    public String avatarUrl;

    public long commentId;

    final CommentAdapter adapter;

    public CommentViewHolder(CommentAdapter adapter) {
        this.adapter = adapter;
    }

}
