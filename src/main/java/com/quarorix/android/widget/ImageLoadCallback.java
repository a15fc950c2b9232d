package com.quarorix.android.widget;

import android.graphics.Bitmap;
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
  
  ImageLoadCallback(DashboardAdapter paramDashboardAdapter, DashboardItem paramDashboardItem)
  {
    this.owner = paramDashboardAdapter;
    this.item = paramDashboardItem;
  }
  
  @Override
  public final boolean isScrolling()
  {
    return this.owner.scrolling;
  }
  
  @Override
  public final void onGetImage(Object paramObject, String paramString)
  {
    // Views are recycled, so a result for a URL the item no longer shows is dropped. The
    // comparison ignores case.
    if (!paramString.equalsIgnoreCase(this.item.imageUrl))
      return;
    if (this.item.scaleType != null)
  	  this.item.image.setScaleType(this.item.scaleType);
    else
  	  this.item.image.setScaleType(ImageView.ScaleType.FIT_XY);
    // 8 is View.GONE.
    if (this.item.placeholderView != null)
  	  this.item.placeholderView.setVisibility(8);
    if (this.item.placeholderEnabled)
  	  this.item.image.setImageBitmap(ActivityUtils.toCircleBitmap((Bitmap)paramObject));
    else
  	  this.item.image.setImageBitmap((Bitmap)paramObject);
    Animation localAnimation = this.item.image.getAnimation();
    // Fades in only when no animation is attached. An attached one restarts only after it has
    // ended, so a running fade is not cut off.
    if (localAnimation == null)
    {
      Animation localObject = AnimationUtils.loadAnimation(this.owner.context, R.anim.photofade);
      this.item.image.startAnimation(localObject);
      return;
    }
    if (localAnimation.hasEnded())
  	  this.item.image.startAnimation(localAnimation);
  }
  
  @Override
  public final void onGetImageError(int paramInt, String paramString)
  {
    // Same stale-URL check as on success.
    if (!paramString.equalsIgnoreCase(this.item.imageUrl))
      return;
    this.item.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    this.item.image.setEnabled(false);
    if (this.item.placeholderView != null)
    	this.item.placeholderView.setVisibility(0);
    // Circle images get their own placeholder and default avatars the shared one. Any other image
    // gets the background colour, plus the failure drawable only when showFailure is set.
    if (this.item.placeholderEnabled)
    {
    	this.item.image.setImageDrawable(this.item.placeholder);
      return;
    }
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
