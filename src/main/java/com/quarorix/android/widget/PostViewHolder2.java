/*
 * Holds the views of one post cell together with its PostData. The helper methods read the image
 * URL, a GIF check, and the blog and post ids from that data.
 */
package com.quarorix.android.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarorix.android.entity.PostData;

final class PostViewHolder2 {
    View container;
    ImageView imageView;
    TextView titleView;
    TextView subtitleView;
    ImageView gifBadge;
    View loadingView;
    PostData post;

    public String imageUrl;
    View overlay;

    private PostViewHolder2() {
    }

    /**
     * The byte argument is ignored; it only exposes the private no-argument constructor inside the
     * package.
     */
    PostViewHolder2(byte unused) {
        this();
    }

    private ImageView getImageView()
    {
        return imageView; // 获取imageView成员变量
    }

    private String getImageUrl() {
        return post.getImage(); // 使用PostData类的getImage
    }

    private boolean isGif()
    {
        // The check is case-sensitive; for example, a URL ending in ".GIF" is not treated as a
        // GIF.
        return post.getImage().endsWith(".gif");// 使用PostData类的getImage。用字符串".gif"结尾，做为GIF文件
    }

    final long getBlogId()
    {
        return post.getBlogIdPostIdFromPermalink()[0]; // 使用PostData类的getBlogIdPostIdFromPermalink;取其第[0]个元素（blogId）
    }

    final long getPostId()
    {
        return post.getBlogIdPostIdFromPermalink()[1]; // 使用PostData类的getBlogIdPostIdFromPermalink;取其第[1]个元素（postId）
    }
}
