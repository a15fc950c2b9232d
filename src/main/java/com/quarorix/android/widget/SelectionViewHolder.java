/*
 * Holds one topic row's views, its bound item and the last requested image URL, shared by the
 * adapter, click listener and image callback.
 */
package com.quarorix.android.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarorix.android.entity.SelectionInfo;

/**
 * 发现页
 */
final class SelectionViewHolder {
    View		selectionView;
    public String imageUrl;
    private SelectionViewHolder() {
    }
    SelectionViewHolder(byte unused) {
        this();
    }
    TextView	titleView;
    ImageView	imageView;
    View		coverView;
    SelectionInfo info;
}
