/*
 * Lists the device's photo or video buckets as rows of items and lets the user switch buckets from
 * a popup. onCreate reads the "isVideo" extra, registers a receiver and binds the header views.
 * clearResumePending then loads the buckets from AccountDb before the ListView gets a
 * GalleryAdapter over the last bucket's rows. When at least one bucket exists, the title shows
 * that bucket's name and an AlbumPopupWindow over all buckets is built; otherwise the list is
 * empty and there is no popup. Entry and exit use paired slide animations.
 */
package com.quarorix.android.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.db.AccountDb;
import com.quarorix.android.entity.QuarorixGalleryBucket;
import com.quarorix.android.entity.QuarorixGalleryImage;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.DensityUtils;
import com.quarorix.android.widget.GalleryAdapter;
import com.quarorix.android.widget.ImageRowHolder2;
import com.quarorix.android.widget.ui.AlbumPopupWindow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class QuarorixGalleryActivity extends BaseActivity
{
  private String TAG = "QuarorixBlogGalleryActivity";
  /**
   * selects video or image queries and decides whether each row stores durations or orientations;
   * it is read from the intent before any loading starts
   */
  private boolean isVideo;
  List<QuarorixGalleryBucket> buckets;
  ListView listView;
  GalleryAdapter adapter;
  TextView titleView;
  /**
   * -1 until a bucket is shown; after onCreate it points at the last entry of buckets, for example
   * 3 when there are four
   */
  int currentBucketIndex = -1;
  /**
   * stays null when no bucket was found, which is why the show and dismiss methods check it first
   */
  AlbumPopupWindow albumPopup;
  private View albumSpinner;
  RelativeLayout navigationBar;
  ImageView arrowView;
  View popupCover;
  /**
   * unregistered in onDestroy with the same instance that onCreate registered
   */
  private BroadcastReceiver galleryReceiver = new PhotoPostReceiver(this);
  
  @SuppressWarnings("unchecked")
  @Override
protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
	// the slide-in from the right here pairs with the slide-out to the left in finish
	this.overridePendingTransition(R.anim.slide_from_right, R.anim.hold);
    Intent intent = getIntent();
    isVideo = intent.getBooleanExtra("isVideo", false);
    IntentFilter galleryFilter = new IntentFilter("com.quarorix.android.activity.PostActivity");
    registerReceiver(this.galleryReceiver, galleryFilter);
    setContentView(R.layout.quarorix_gallery);
    ((ImageView)findViewById(R.id.img_photo_back))
      .setOnClickListener(new BackClickListener(this));
    titleView = (TextView)findViewById(R.id.quarorix_gallery_title);
    arrowView = (ImageView)findViewById(R.id.manage_head_arrow);
    
    albumSpinner = findViewById(R.id.album_spinner);
    navigationBar = (RelativeLayout) findViewById(R.id.navigation_bar);
    
    if(albumSpinner!=null){ 
    	albumSpinner.setOnClickListener(new ToggleBucketClickListener(this));
    }
    popupCover = findViewById(R.id.spinner_popup_cover);
    // must run before the list setup below, because every step after it reads buckets
    clearResumePending();
    listView = ((ListView)findViewById(R.id.quarorix_blog_gallery_listview));
    // an empty list is the default, so the adapter still gets a list when no buckets exist
    List images = new ArrayList();
    if ((buckets != null) && (buckets.size() > 0)) {
      // the last bucket in the list is the one shown first
      images = buckets.get(-1 + buckets.size()).getImageList();
    }
    adapter = new GalleryAdapter(this, images, isVideo);
    listView.setAdapter(adapter);
    if ((buckets != null) && (buckets.size() > 0)) {
      currentBucketIndex = (-1 + buckets.size());
    }
    listView.setOnScrollListener(new GalleryScrollListener(this));
    if ((buckets != null) && (buckets.size() > 0))
    {
      QuarorixGalleryBucket bucket = buckets.get(-1 + buckets.size());
      titleView.setText(bucket.getBucketName());
      // powidth is three quarters of the screen height and poheight is the screen width minus 80dp
      // in pixels; a screen height of 1280 pixels gives powidth 960
      int powidth = (int)(0.75F * ActivityUtils.getScreenHeight(this));
      int poheight = ActivityUtils.getScreenWidth(this) - DensityUtils.dpToPx(80.0F);
      // the popup is built with the application instance rather than this activity and receives
      // the whole bucket list
      albumPopup = new AlbumPopupWindow(QuarorixApplication.getInstance(), 
        buckets, powidth, poheight);
      albumPopup.setOnItemClickListener(new BucketItemClickListener(this));
      albumPopup.setAnimationStyle(R.style.popupwindow_anim_style);
      albumPopup.setPopupListener(new GalleryPanelStateListener(this));
    }
   
  }

  protected void onDestroy() {
    super.onDestroy();
    if (galleryReceiver != null) {
      unregisterReceiver(galleryReceiver);
    }
  }

  @SuppressWarnings("unused")
  void showAlbumPopup()
  {
    if ((albumPopup != null) && (!albumPopup.isShowing()) && (navigationBar != null))
      albumPopup.showAtLocation(navigationBar, Gravity.BOTTOM, 0, 
        DensityUtils.dpToPx(34.0F));
  }

  /**
   * does nothing when there is no popup or it is not showing, so onPause can call it every time
   */
  final void dismissAlbumPopup()
  {
    if ((albumPopup != null) && (albumPopup.isShowing()))
      albumPopup.dismiss();
  }

  protected void onPause()
  {
    super.onPause();
    dismissAlbumPopup();
  }
  
  @SuppressWarnings("unused")
  private void initPrevPage(){
    ((ImageView)findViewById(R.id.img_photo_back))
      .setOnClickListener(new BackClickListener(this));
    titleView = (TextView)findViewById(R.id.quarorix_gallery_title);
    arrowView = (ImageView)findViewById(R.id.manage_head_arrow);
    albumSpinner = findViewById(R.id.album_spinner);
    navigationBar = (RelativeLayout) findViewById(R.id.navigation_bar);
    if(albumSpinner!=null){ 
    	albumSpinner.setOnClickListener(new ToggleBucketClickListener(this));
    }
    popupCover = findViewById(R.id.spinner_popup_cover);
  }
  
  @SuppressWarnings("unused")
  private void clearPrevPage(){
	    if ((buckets != null) && (buckets.size() > 0))
	    {
	      QuarorixGalleryBucket bucket = buckets.get(-1 + buckets.size());
	      titleView.setText(bucket.getBucketName());
	      int powidth = (int)(0.75F * ActivityUtils.getScreenHeight(this));
	      int poheight = ActivityUtils.getScreenWidth(this) - DensityUtils.dpToPx(80.0F);
	      albumPopup = new AlbumPopupWindow(QuarorixApplication.getInstance(), 
	        buckets, powidth, poheight);
	      albumPopup.setOnItemClickListener(new BucketItemClickListener(this));
	      albumPopup.setAnimationStyle(R.style.popupwindow_anim_style);
	      albumPopup.setPopupListener(new GalleryPanelStateListener(this));
	    }
  }
  
  
  @SuppressWarnings({"unused", "unchecked"})
private void clearAnimations(){
	    listView = ((ListView)findViewById(R.id.quarorix_blog_gallery_listview));
	    List images = new ArrayList();
	    if ((buckets != null) && (buckets.size() > 0)) {
	      images = buckets.get(-1 + buckets.size()).getImageList();
	    }
	    adapter = new GalleryAdapter(this, images, isVideo);
	    listView.setAdapter(adapter);
	    if ((buckets != null) && (buckets.size() > 0)) {
	      currentBucketIndex = (-1 + buckets.size());
	    }
	    listView.setOnScrollListener(new GalleryScrollListener(this));
  }
  
  @SuppressWarnings("unused")
void markResumePending(){
	  if (listView != null)
	    {
	      int count = listView.getChildCount();
	      if (count > 0) {
	        for (int i = 0; i < count; i++)
	        {
	          View childView = listView.getChildAt(i);
	          if (childView != null)
	          {
	            ImageRowHolder2 holder = (ImageRowHolder2)childView.getTag();
	            if (holder != null) {
	              adapter.bindHolder(holder);
	            }
	          }
	        }
	      }
	    }
  }
  
  // loads the media buckets, grouping each bucket's items into rows of three (GalleryAdapter's cells)
  private void clearResumePending(){
	    // buckets is replaced by a new list on each call, so the load starts from scratch; a null
	    // or empty query result leaves it empty
	    List mediaList = AccountDb.getMediaBuckets(this, isVideo);
	    buckets = new ArrayList();
	    if ((mediaList != null) && (mediaList.size() > 0))
	    {
	      Iterator iterator = mediaList.iterator();
	      while (iterator.hasNext())
	      {
	        Map mediaMap = (Map)iterator.next();
	        QuarorixGalleryBucket bucket = new QuarorixGalleryBucket();
	        bucket.setBucketId((String)mediaMap.get("bucket_id"));
	        bucket.setBucketName((String)mediaMap.get("bucket_display_name"));
	        List medias = AccountDb.getMediaByBucket(this, bucket.getBucketId(), isVideo);
	        List<QuarorixGalleryImage> images = new ArrayList<QuarorixGalleryImage>();
	        // the row list is attached to the bucket before it is filled, so the rows appended
	        // below end up in the bucket
	        bucket.setImageList(images);
	        if ((medias != null) && (medias.size() > 0))
	        {
	          // imgCount counts media items, not rows, so 7 items give a count of 7 in 3 rows
	          bucket.setImgCount(medias.size());
	          QuarorixGalleryImage image;
	          for (Iterator mediaIterator = medias.iterator(); mediaIterator
	            .hasNext();)
	          {
	            Map map = (Map)mediaIterator.next();
	            // A new row starts once the last one holds 3 ids. 7 items give rows of 3, 3 and 1,
	            // while imgCount stays 7.
	            if (images.size() > 0)
	            {
	              image = images.get(-1 + images.size());
	              if (image.getImgIdList().size() >= 3)
	              {
	                image = new QuarorixGalleryImage();
	                images.add(image);
	              }
	            }
	            else
	            {
	              image = new QuarorixGalleryImage();
	              images.add(image);
	            }
	            // each row keeps parallel lists, so the id, path and title of one item are
	            // appended at the same position in each list
	            image.addImgId((String)map.get("_id"));
	            image.addFilePath((String)map.get("_data"));
	            image.addImgTitle((String)map.get("title"));
	            if (!isVideo)
	            {
	              int orientation = 0;
	              try
	              {
	                // a missing or non-numeric orientation throws, and the image is then recorded
	                // with orientation 0
	                orientation = Integer.valueOf((String)map.get("orientation")).intValue();
	              }
	              catch (Exception e)
	              {
	              }
	              image.addOrientation(orientation);
	            }
	            else
	            {
	              // the duration string is stored as given, without parsing
	              image.addImgDuration((String)map.get("duration"));
	            }
	          }
	        }
	        // a bucket is added only when its count is positive, and the count is set above only
	        // when medias has entries
	        if (bucket.getImgCount() > 0) {
	          buckets.add(bucket);
	        }
	        
	      }
	    }
  }
  
  /**
   * the exit animation is set right after super.finish(), the reverse of the slide-in used in
   * onCreate
   */
  public void finish()
  {
    super.finish();
    this.overridePendingTransition(R.anim.hold, R.anim.slide_from_left);
  }
  
  
  /**
   * both snapshot hooks return false for this screen
   */
  @Override
  protected final boolean isSnapshotEnabled() {
	  return false;
	}

	@Override
	protected final boolean isSnapshotSupported() {
	  return false;
	}
}
