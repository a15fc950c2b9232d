/*
 * Applies a finished ImageLoader result to one gallery cell, rotating it by the orientation
 * captured at request time, and clears the cell on error.
 */
package com.quarorix.android.widget;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

final class ImageLoadCallback2 implements ImageCallback {
      private final GalleryAdapter gallery;
      private final ImageView imageView;
      private final int rotation;
      
      ImageLoadCallback2(GalleryAdapter gallery, ImageView imageView, int rotation) {
        this.gallery = gallery;
        this.imageView = imageView;
        this.rotation = rotation;
      }
      
      @Override
      public boolean isScrolling() {
        // The flag is read live from the adapter, so setScrolling calls made after the request are
        // seen.
        return gallery.scrolling;
      }

      @Override
      public void onGetImage(Object img, String imagePath) {
        Bitmap bmp = (Bitmap) img;
        if(0!=rotation)
        {
          
          // Rotation makes a new bitmap of the rotated size; for example, 90 degrees turns a
          // 400x300 bitmap into 300x400.
          Matrix matrix = new Matrix();
          matrix.postRotate(rotation);
         imageView.setImageBitmap(Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true));  
        }
        else
        {
         imageView.setImageBitmap((Bitmap) img);
        }
      }

      @Override
      public void onGetImageError(int errCode, String imagePath) {
        imageView.setImageBitmap(null);
      }
    }
