/*
 * Delivers asynchronously loaded avatars into a row holder of the app list adapter. The adapter's
 * scrolling flag is exposed through isScrolling. Each result or error is applied only if the URL
 * still equals the holder's current big-avatar URL, so a row recycled for another blog is left
 * alone. Successful images are cropped to a circle and faded in, and errors fall back to the
 * adapter's default avatar.
 */
package com.quarorix.android.widget;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quarorix.android.R;
import com.quarorix.android.activity.QuarorixApplication;
import com.quarorix.android.util.ActivityUtils;

final class BlogAvatarLoadCallback implements ImageCallback
{
	final UappAdapter adapter;
	final BlogItemHolder3 holder;
	BlogAvatarLoadCallback(UappAdapter uappAdapter, BlogItemHolder3 blogItemHolder)
    {
    	adapter = uappAdapter;
    	holder = blogItemHolder;
    }
    public final boolean isScrolling()
    {
        return adapter.scrolling;
    }

    public final void onGetImage(Object image, String url)
    {
        if (url.equalsIgnoreCase(holder.blogInfo.getBigAvaImg()))
        {
            holder.avatarImage.setImageBitmap(ActivityUtils.toCircleBitmap((Bitmap)image));
            Animation animation = AnimationUtils.loadAnimation(QuarorixApplication.getInstance(), R.anim.photofade);
            holder.avatarImage.startAnimation(animation);
        }
    }

    /**
     * Errors show the default avatar only when the URL matches the current big avatar.
     */
    public final void onGetImageError(int errorCode, String url)
    {
        if (url != null && url.equalsIgnoreCase(holder.blogInfo.getBigAvaImg()))
        {
            holder.avatarImage.setImageBitmap(adapter.defaultAvatar);
        }
    }
 
}
