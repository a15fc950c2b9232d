/*
 * Receives the result of an avatar request made by GroupChatAdapter and sets a circle-cropped
 * bitmap on the target ImageView, or the default avatar if the request fails.
 */
package com.quarorix.android.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.quarorix.android.util.BaseUtil;

final class AvatarLoadCallback2
    implements ImageCallback
{

    final GroupChatAdapter adapter;
    final ImageView view;
    final String url;

    AvatarLoadCallback2(GroupChatAdapter groupChatAdapter, ImageView imageView, String avatarUrl)
    {
        super();
        adapter = groupChatAdapter;
        view = imageView;
        url = avatarUrl;
    }

    public final boolean isScrolling()
    {
        return false;
    }

    public final void onGetImage(Object image, String imageUrl)
    {
        // Sets the image only when the delivered URL matches the URL this callback was created
        // for, ignoring case.
        if(imageUrl.equalsIgnoreCase(url))
            view.setImageBitmap(BaseUtil.toCircle((Bitmap)image));
    }

    public final void onGetImageError(int errorCode, String imageUrl)
    {
        // The error path does not check the URL; it shows the circled default avatar, decoded from
        // the adapter's context resources.
        view.setImageBitmap(BaseUtil.toCircle(BitmapFactory.decodeResource(adapter.context.getResources(), com.quarorix.android.R.drawable.blog_avator_default)));
    }
}
