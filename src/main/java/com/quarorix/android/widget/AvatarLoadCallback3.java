/*
 * Applies the result of an avatar request made for one reused BlogItemHolder, only if the holder
 * still shows that URL, and fades the new avatar in.
 */
package com.quarorix.android.widget;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quarorix.android.R;

final class AvatarLoadCallback3 implements ImageCallback {
      private final BlogSpinnerAdapter adapter;
      private final BlogItemHolder holder;
      
      AvatarLoadCallback3(BlogSpinnerAdapter blogSpinnerAdapter, BlogItemHolder holder) {
        this.adapter = blogSpinnerAdapter;
        this.holder = holder;
      }
      
      /**
       * Reads the adapter's flag at call time, so a change made after the request is still seen.
       */
      public boolean isScrolling() {
        return adapter.scrolling;
      }
      
      public void onGetImage(Object img, String imagePath) {
        // getView reuses holders, so a late result for an older URL is dropped; the
        // case-insensitive match is also false when avatarUrl is null.
        if (imagePath.equalsIgnoreCase(holder.avatarUrl)) {
          holder.avatarView.setImageBitmap((Bitmap) img);
          holder.hasAvatar = true;
          Animation anim = AnimationUtils.loadAnimation(adapter.context, R.anim.photofade);
          holder.avatarView.startAnimation(anim);
        }
      }

      public void onGetImageError(int errCode, String imagePath) {
        // On an error for the holder's current URL the default avatar is shown and the holder is
        // marked loaded.
        if (imagePath.equalsIgnoreCase(holder.avatarUrl)) {
          holder.avatarView.setImageBitmap(adapter.defaultAvatar);
          holder.hasAvatar = true;
        }
      }
    }
