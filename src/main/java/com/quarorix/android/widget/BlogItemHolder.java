/*
 * Holds one blog row's views and avatar state; BlogSpinnerAdapter stores it as the row view's tag,
 * and AvatarLoadCallback3 checks avatarUrl before writing to it.
 */
package com.quarorix.android.widget;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * BlogSpinner Item 的 holder
 */
public final class BlogItemHolder {
  BlogSpinnerAdapter adapter;
  
  /**
   * select
   */
  public ImageView selectedView;

  /**
   * 头像
   */
  public ImageView avatarView;

  /**
   * 头像URL
   */
  public String avatarUrl;

  /**
   * 是否已经加载了头像
   */
  public boolean hasAvatar;

  /**
   * name
   */
  public TextView nameText;
  
  public BlogItemHolder(BlogSpinnerAdapter adapter) {
    this.adapter = adapter;
  }
}
