/*
 * Holds the views of one post row and the PostData it shows.
 */
package com.quarorix.android.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarorix.android.entity.PostData;

final class PostViewHolder {

    TextView subtitle;

    /**
     * PostImageCallback compares each finished load with this post's image URL and applies it only
     * on a match, so this must be the post the row shows now.
     */
    PostData post;

    View container;

    ImageView image;

    ImageView icon;

    View header;

    View footer;

    TextView title;

    public String extra;

    PostViewHolder() {
    }

    PostViewHolder(byte none) {
        this();
    }

    private ImageView getImageView() {
        return image;
    }

    private String getImageUrl() {
        return post.getImage();
    }

    private boolean isGif() {
        return post.getImage().endsWith(".gif");
    }

    private long getBlogId() {
        return post.getBlogIdPostIdFromPermalink()[0];
    }

    private long getPostId() {
        return post.getBlogIdPostIdFromPermalink()[1];
    }

}
