/*
 * Per-card view state that BrandAdapter's listeners and image callbacks read back.
 */
package com.quarorix.android.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * 卡片带有的信息
 *
 *
 */
public final class CardHolder {
    /**
     * Starts at -1. CardClickListener indexes owner.brands with it, so it must hold a valid index
     * before the card can be tapped.
     */
    public int position; // 在列表中的位置
    public ImageView imageView;
    public View contentView;
    public RelativeLayout layout;
    public String imageUrl;
    public String nickname;
    final BrandAdapter owner;

    List<PostViewHolder> comments;

    /**
     * 构造一个CardHolder对象
     */
    public CardHolder(BrandAdapter owner) {
        this.owner = owner;
        // 初始化数据
        position = -1;
    }

}
