/*
 * Handles a tap on one gallery cell by opening an editor for the media in that column. It first
 * refuses cells showing no bitmap. It then looks up the media id by column index, plus the
 * duration for videos. Finally it starts VideoEditActivity or PhotoFilterActivity with the host
 * activity's intent extras copied in.
 */
package com.quarorix.android.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.quarorix.android.activity.PhotoFilterActivity;
import com.quarorix.android.activity.VideoEditActivity;
import com.quarorix.android.service.CaptureSource;
import com.quarorix.android.util.ActivityUtils;

import java.util.List;

final class ImageClickListener implements android.view.View.OnClickListener {
      private final GalleryAdapter adapter;
      private final ImageView imageView;
      private final int position;
      private final List imgIds;
      private final List durations;
      private final String path;
      
      ImageClickListener(GalleryAdapter galleryAdapter, ImageView imageView, int position, List imgIds, List durations,String path) {
        this.adapter = galleryAdapter;
        this.imageView = imageView;
        this.position = position;
        this.imgIds = imgIds; 
        this.durations = durations;
        this.path = path;
      }
      
      public void onClick(View view) 
      {
        
        // Both checks mean no bitmap is showing, for example while a load is pending or after a
        // failed one. The tap then only shows a failure toast, worded for video or image by
        // isVideo.
        Drawable drawable = imageView.getDrawable();
        String imgId = null;
        if(null == drawable)
        {
          ActivityUtils.sendToastBroadcast(adapter.context, adapter.isVideo?"视频读取失败":"图片读取失败", false);
          return;
        }
        else if((drawable != null) && (drawable instanceof BitmapDrawable)) {       
           if(((BitmapDrawable) drawable).getBitmap() == null) {
             ActivityUtils.sendToastBroadcast(adapter.context, adapter.isVideo?"视频读取失败":"图片读取失败", false);
              return;
          }
        }
        
        // The id is taken by this cell's column index. A missing or empty id makes the tap do
        // nothing, with no toast.
        if(position < imgIds.size())
        {
          imgId = (String)imgIds.get(position);
        }
        else
        {
          imgId = null;
        }

        if(TextUtils.isEmpty(imgId))
        {
          return;
        }
        else
        {
          // The image content URI with the id appended is what PhotoFilterActivity receives.
          Uri data = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(imgId).build();
          if(adapter.isVideo)
          {
            String strDuration = null;
            if(position < durations.size())
            {
              strDuration = (String)durations.get(position);
            }
            else
            {
              strDuration = null;
            }
            
            // A video needs a non-empty duration at the same column; otherwise a toast is shown
            // and no editor opens.
            if(TextUtils.isEmpty(strDuration))
            {
              ActivityUtils.sendToastBroadcast(adapter.context, "视频不存在", false);
            }
            else
            {
              data = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(imgId).build();

              Intent intent = new Intent(adapter.context, VideoEditActivity.class);
              intent.putExtra("duration", strDuration);
              intent.putExtra("path", path);
              // The adapter context must be an Activity, as GalleryAdapter's constructor ensures.
              // The host intent's extras are copied after duration and path, so same-named host
              // extras replace them.
              intent.putExtras(((Activity) adapter.context).getIntent());
              adapter.context.startActivity(intent);
            }
          }
          else
          {
            // 跳转到编辑界面
            Intent intent = new Intent(adapter.context, PhotoFilterActivity.class);
            // Here the host extras are copied first, so the URI and image type set next take
            // precedence.
            intent.putExtras(((Activity) adapter.context).getIntent());
            intent.putExtra("strPhotoPathUri", data);
            intent.putExtra("imageType", CaptureSource.Album);
            adapter.context.startActivity(intent);
          }

        } 
      }
    }
