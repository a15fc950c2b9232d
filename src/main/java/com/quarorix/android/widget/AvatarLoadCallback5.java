package com.quarorix.android.widget;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quarorix.android.R;

/**
 * Avatar callback tied to one row holder, which may be rebound before the image arrives.
 */
final class AvatarLoadCallback5 implements ImageCallback {
    final RecommendBlogSearchAdapter adapter;
    final BlogViewHolder holder;

    /**
     * 回调类的构造函数
     *
     * @param adapter 传递adapter引用是为了取得 "正在滚动" 的即时信息
     * @param holder 传递item持有者引用 是为了得到请求的url和item的持有图像容器
     */
    AvatarLoadCallback5(RecommendBlogSearchAdapter adapter, BlogViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean isScrolling() {
        return adapter.scrolling;
    }

    @Override
    public final void onGetImage(Object bitmap, String imgurl) {
        // The URL is compared case-insensitively.
        if (imgurl.equalsIgnoreCase(holder.avatarUrl)) { // 只有url跟当前item一致才显示
            // 更换图像
            holder.avatarView.setImageBitmap((Bitmap) bitmap);
            // 开始动画
            Animation anim = AnimationUtils.loadAnimation(adapter.context, R.anim.photofade);
            holder.avatarView.startAnimation(anim);
        }
    }

    @Override
    public final void onGetImageError(int errorcode, String imgurl) {
        // As in onGetImage, the default avatar is set only if the URL matches the current item.
        if (imgurl.equalsIgnoreCase(holder.avatarUrl)) {
            holder.avatarView.setImageBitmap(adapter.defaultAvatar);
        }
    }
}
