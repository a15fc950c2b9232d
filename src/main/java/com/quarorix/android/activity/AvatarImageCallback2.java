/*
 * Shows the MessageReplyActivity avatar as a circle in an ImageView, using BaseUtil.toCircle. A
 * loaded bitmap is used only if its url still matches activity.avatarUrl, ignoring case, so a
 * result for another url is dropped.
 */
package com.quarorix.android.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.quarorix.android.R;
import com.quarorix.android.util.BaseUtil;
import com.quarorix.android.widget.ImageCallback;

final class AvatarImageCallback2 implements ImageCallback {

    final ImageView imageView;
    final MessageReplyActivity activity;

    AvatarImageCallback2(MessageReplyActivity act, ImageView img) {
        activity = act;
        imageView = img;
    }

    @Override
    public final void onGetImage(Object bitmap, String url) {
        if (url.equalsIgnoreCase(activity.avatarUrl)) {
            imageView.setImageBitmap(BaseUtil.toCircle((Bitmap) bitmap));
        }
    }

    @Override
    public final void onGetImageError(int errorCode, String url) {
        // Errors are not checked against avatarUrl, so any failed load puts the default avatar,
        // also cut to a circle, into the view.
        imageView.setImageBitmap(BaseUtil.toCircle(
                BitmapFactory.decodeResource(activity.getResources(), R.drawable.blog_avator_default)));
    }

    @Override
    public final boolean isScrolling() {
        return false;
    }
}
