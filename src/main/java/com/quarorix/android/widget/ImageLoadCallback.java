/*
 * Applies the result of an image load to one dashboard item's ImageView. Both callbacks first
 * compare the URL with the item's current imageUrl, ignoring case, and drop the result when they
 * differ, for example after the row was rebound to another image. On success it sets the scale
 * type, hides the placeholder, shows the bitmap (cropped to a circle when placeholderEnabled is
 * set) and fades it in. On error it shows the placeholder, the default avatar or the failure
 * image.
 */
package com.quarorix.android.widget;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.quarorix.android.R;
import com.quarorix.android.util.ActivityUtils;

final class ImageLoadCallback
  implements ImageCallback
{
  final DashboardAdapter owner;
  final DashboardItem item;
  
  ImageLoadCallback(DashboardAdapter owner, DashboardItem item)
  {
    this.owner = owner;
    this.item = item;
  }
  
  @Override
  public final boolean isScrolling()
  {
    // Lets the image loader ask whether the list is scrolling, using the adapter's flag.
    return this.owner.scrolling;
  }
  
  @Override
  public final void onGetImage(Object image, String url)
  {
    if (!url.equalsIgnoreCase(this.item.imageUrl))
      return;
    if (this.item.scaleType != null)
  	  this.item.image.setScaleType(this.item.scaleType);
    else
  	  this.item.image.setScaleType(ImageView.ScaleType.FIT_XY);
    if (this.item.placeholderView != null)
  	  this.item.placeholderView.setVisibility(View.GONE);
    if (this.item.placeholderEnabled)
  	  this.item.image.setImageBitmap(ActivityUtils.toCircleBitmap((Bitmap)image));
    else
  	  this.item.image.setImageBitmap((Bitmap)image);
    // With no animation attached, the fade-in is loaded and started. An existing animation is
    // restarted only once it has ended, so a fade that is still running is not cut short.
    Animation animation = this.item.image.getAnimation();
    if (animation == null)
    {
      Animation fadeIn = AnimationUtils.loadAnimation(this.owner.context, R.anim.photofade);
      this.item.image.startAnimation(fadeIn);
      return;
    }
    if (animation.hasEnded())
  	  this.item.image.startAnimation(animation);
  }
  
  @Override
  public final void onGetImageError(int errorCode, String url)
  {
    if (!url.equalsIgnoreCase(this.item.imageUrl))
      return;
    this.item.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    this.item.image.setEnabled(false);
    if (this.item.placeholderView != null)
    	this.item.placeholderView.setVisibility(View.VISIBLE);
    if (this.item.placeholderEnabled)
    {
    	this.item.image.setImageDrawable(this.item.placeholder);
      return;
    }
    // The checks run in order: a placeholder-enabled item gets its own placeholder, a
    // default-avatar item gets the adapter's avatar, and any other item gets the grey background
    // plus the failure drawable when showFailure is set.
    if (this.item.isDefaultAvatar())
    {
    	this.item.image.setImageDrawable(this.owner.defaultAvatar);
      return;
    }
    this.item.image.setBackgroundColor(this.owner.context.getResources().getColor(R.color.post_photo_bg));
    if (this.item.showFailure)
      this.item.image.setImageDrawable(this.owner.context.getResources().getDrawable(R.drawable.photo_loading_failure));
  }
}
