/*
 * A pager page that shows one full-size photo in a zoomable ImageViewTouch, with a loading layer,
 * progress text and a failure placeholder. newInstance stores the URL, index and source rectangle
 * in the fragment's arguments. onResume binds the hosting PhotoViewNewActivity as listener, hands
 * the rectangle to the view and asks the activity to load the image, which comes back through
 * setPhoto. Static bitmaps are recycled when the page pauses, is destroyed, or is hidden during
 * low memory; GIFs are paused or stopped instead, and visibility changes resume or pause a decoded
 * GIF.
 */
package com.quarorix.android.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.activity.PhotoViewNewActivity;
import com.quarorix.android.widget.slideview.ImageViewTouch;

import java.io.File;

/**
 * 用于显示原图的Fragment。将图片放进ImageView再显示
 */
public final class PhotoFragment extends Fragment  {

    //可见时继续播放已解码的GIF，不可见时暂停
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Acts only once the view's decode status equals 2; a GIF whose play flag is already set
        // is not restarted.
        super.setUserVisibleHint(isVisibleToUser);
        if(photoView != null && photoView.isGif){
            if (isVisibleToUser) {
                if (!photoView.playFlag && photoView.mDecodeStatus == 2) {
                    photoView.play();
                }
            } else {
                if(photoView.mDecodeStatus == 2) photoView.pause();
            }
        }

    }

    /**
     * 工厂方法，根据传入参数创建实例对象，包括图片Url,图片在图片数组中的索引,
     * 原图在原控件中的区域。
     */
    public static PhotoFragment newInstance(PhotoViewNewActivity adapter, String imageUrl, int imgIndex, Rect rect) {
        DisplayMetrics dm = new DisplayMetrics();
        adapter.getWindowManager().getDefaultDisplay().getMetrics(dm);

        //把图片URL、索引和原始矩形区域放进Bundle
        PhotoFragment fragment = new PhotoFragment();

        // Arguments survive fragment recreation; onCreateView, onResume and recycleImage read
        // these values back by key.
        Bundle bundle = new Bundle();
        bundle.putString(IMAGE_URL, imageUrl);
        bundle.putInt(PHOTO_INDEX, imgIndex);
        bundle.putParcelable(PhotoFragment.ORIGINAL_BOUNDS, rect);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * 回收某个Fragment中的Drawable对象
     */
    public static void recycleDrawable(Object drawable) {
        // Null is ignored. A BitmapDrawable has its bitmap recycled; an AnimationDrawable is
        // stopped and each frame's bitmap recycled; any other drawable type is left untouched.
        if (drawable == null)
            return;
        if(drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            Bitmap bitmap = bd.getBitmap();
            if (bitmap != null)
                bitmap.recycle();
        } else if (drawable instanceof  AnimationDrawable) {
            AnimationDrawable ad = (AnimationDrawable) drawable;
            // Stopped first so the animation does not keep drawing frames whose bitmaps are about
            // to be recycled.
            ad.stop();
            for(int i = 0; i < ad.getNumberOfFrames(); i++) {
                Drawable frame = ad.getFrame(i);
                BitmapDrawable bd = (BitmapDrawable) frame;
                Bitmap bitmap = bd.getBitmap();
                bitmap.recycle();
            }
        }
    }

    //清除图片的长按监听
    private void clearLongClick()
    {
        if(photoView!=null){
            photoView.setOnLongClickListener(null);
        }
    }

    private static final String ORIGINAL_BOUNDS = "originalRect";

    private static final String IMAGE_URL = "image_url";

    /**
     * Other methods read this key with the literal "photo_index", so the two must stay equal.
     */
    private static final String PHOTO_INDEX = "photo_index";

    private static final String TAG = "PhotoFragment";

    /**
     * Set by setPhoto from its hideLoading argument and returned by isOriginal; it is not the live
     * visibility.
     */
    private boolean loadingHidden = false; //标记图片是否需要隐藏loading图层

    /**
     * Set when the failure drawable is shown, and reset when setPhoto receives a non-null result.
     */
    private boolean placeholderShown = false; //标记是否已显示失败占位图

    private View loadingView; //loading view的root view;

    /**
     * Built once in onCreate and reused for every failure; recycleImage skips it so it is never
     * recycled.
     */
    private Drawable failureDrawable; // 图片加载失败时，显示的占位图drawable对象

    private ImageViewTouch photoView;

    private TextView progressText; //显示进度的TextView

    //该图片数据绑定的Activty控制器
    private PhotoViewNewActivity activity;

    //回收某个Fragment的photoView,并释放Bitmap对象
    private void recycleImage() {

        // GIF views are skipped here; their frames are handled by the view's pause and stop.
        if(photoView != null && !photoView.isGif) {
            Drawable drawable = photoView.getDrawable();
            Bitmap bitmap = null;
            // The image is detached before recycling, so the view no longer draws the bitmap being
            // freed.
            photoView.setImageBitmap(bitmap); // ImageView detach 图片
            // The shared failure placeholder is kept because later failures show it again.
            if (drawable != null && drawable != failureDrawable) {
                int photo_index  = getArguments().getInt("photo_index");
                Log.v(TAG, "内存被回收" + photo_index);
                recycleDrawable(drawable); //回收drawable对象
            }
        }
    }
    private void showFailurePlaceholder() {
        photoView.setScaleType(ImageView.ScaleType.CENTER);
        photoView.setImageDrawable(failureDrawable);
        placeholderShown = true;
    }
    public ImageViewTouch getPhotoView(){
        return photoView;
    }
    /**
     * Receives the load result from the activity. A Bitmap or BitmapDrawable is wrapped in a new
     * BitmapDrawable and shown with the enter animation. A File is handed to the view as a GIF,
     * and the method returns early. Null shows the failure placeholder. The previous image is
     * recycled first, and nothing is shown before onCreateView has created the view.
     */
    public void setPhoto(Object photoResult, int originalWidth, boolean firstEnter, boolean gifFlag, boolean hideLoading) {
        BitmapDrawable photo = null;
        recycleImage(); //回收之前图片的内存
        loadingHidden = hideLoading;
        if(photoView !=null) {
            photoView.allowTouch(true); //允许touch
            if(photoResult != null){
                placeholderShown = false;
                // A zero width leaves both the stored original width and the GIF flag unchanged;
                // for example, setPhoto(bitmap, 0, ...) keeps the view's earlier isGif value.
                if(originalWidth != 0) {
                    photoView.oriWidth = originalWidth;
                    photoView.isGif = gifFlag;
                }
                if (photoResult instanceof Bitmap) {
                    photo = new BitmapDrawable(activity.getResources(), (Bitmap) photoResult);
                } else if (photoResult instanceof BitmapDrawable) {
                    photo = new BitmapDrawable(activity.getResources(), ((BitmapDrawable)photoResult).getBitmap());
                } else if (photoResult instanceof File) {//加载GIF图的功能
                    // The early return skips hiding the loading layer and the enter animation for
                    // GIF files.
                    photoView.setGif((File)photoResult, getArguments().getInt("photo_index"));
                    return;
                }
                if(hideLoading) loadingView.setVisibility(View.GONE); //隐藏loading layer

                photoView.setImageBitmapResetBase(photo, false, false);

                photoView.initEnterAnimation(firstEnter);//设置进入的出现动画
            } else {
                //如果加载失败，显示失败占位图
                if(firstEnter)
                    activity.onEnterAnimationStarted();
                if(hideLoading) loadingView.setVisibility(View.GONE); //隐藏loading layer
                photoView.setScaleType(ImageView.ScaleType.CENTER);
                photoView.setImageDrawable(failureDrawable);
                placeholderShown = true;
            }
        }
    }

    /**
     *隐藏或者显示Loading layer
     */
    public void setLoadingHidden(boolean hidden){
        if(hidden)
            loadingView.setVisibility(View.GONE);
        else
            loadingView.setVisibility(View.VISIBLE);
    }

    public TextView getProgressText(){
        return progressText;
    }

    /**
     * 返回设置图片时是否要求隐藏loading图层
     */
    public boolean isOriginal() {
        return loadingHidden;
    }

    public boolean isPlaceholderShown() {
        return placeholderShown;
    }

    /**
     * Reads the live view visibility, unlike isOriginal, which returns the flag last passed to
     * setPhoto.
     */
    public boolean isLoadingHidden() {
        return loadingView.getVisibility() == View.GONE;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Decoded once per fragment instance; setPhoto and showFailurePlaceholder both reuse this
        // drawable.
        failureDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.photo_loading_failure));
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v(TAG, "onCreateView index:" + getArguments().getInt("photo_index"));
        // The views are looked up here. photoView stays null until this runs, which the null
        // checks in setPhoto and the lifecycle methods allow for.
        View view = inflater.inflate(R.layout.photo_view_fragment, container, false);
        loadingView = view.findViewById(R.id.photo_view_loading);
        progressText = (TextView)view.findViewById(R.id.processNumber);
        photoView = (ImageViewTouch) view.findViewById(R.id.photo_view_item_image);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearLongClick();
        // A GIF is stopped rather than recycled; a static image has its bitmap freed.
        if(photoView != null && photoView.isGif) {
            photoView.stop();//停止播放动画
        }
        else{
            recycleImage();
        }
    }
    public void onLowMemory() {
        super.onLowMemory();
        // Only pages that are not visible release memory, so the photo on screen is kept.
        if (!isVisible()) {
            if(photoView != null && photoView.isGif) {
                photoView.stop();//停止播放动画
            }
            else{
                recycleImage();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        clearLongClick();
        // A GIF is only paused here, so setUserVisibleHint can play it again.
        if(photoView != null && photoView.isGif){
            photoView.pause();
        }
        // Static bitmaps are freed on every pause; onResume asks the activity to load the image
        // again.
        recycleImage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the fragment has no host activity, nothing is bound and no load is requested.
        PhotoViewNewActivity activity = (PhotoViewNewActivity) getActivity();
        if (activity != null) {
            this.activity = activity;
            photoView.setListener(activity);
            photoView.setOnClickListener(activity);
            photoView.setOnLongClickListener(activity);

            //获取原图的位置信息
            Bundle bundle = getArguments();
            Rect rect = bundle.getParcelable(PhotoFragment.ORIGINAL_BOUNDS);
            if (rect != null)
            {
                // The view takes the rectangle as four ints in the order left, top, right, bottom.
                int[] rec = new int[4];
                rec[0] = rect.left;
                rec[1] = rect.top;
                rec[2] = rect.right;
                rec[3] = rect.bottom;
                photoView.setOriginalRect(rec);
            }
            final int photo_index = bundle.getInt("photo_index");
            Log.v(TAG, "index:" + photo_index);
            //通知Activity为该Fragment加载图片
            try{
                // Starts the load that later calls back into setPhoto; a NullPointerException from
                // it is only logged.
                activity.loadImage(this);
            }catch(NullPointerException e){

                Log.e("PhotoFragment", "photoViewActivity is null");
            }
        }
    }

   @Override
   public void onSaveInstanceState(Bundle outState) {
       super.onSaveInstanceState(outState);


       //保存Fragment的参数
       Bundle arguments = getArguments();
       // Arguments are copied only when the superclass left the state bundle empty; otherwise
       // nothing is added.
       if (arguments != null && outState.isEmpty()) {
           outState.putAll(arguments);
       }
   }

   @Override
   public void onStart() {
       super.onStart();
   }

   @Override
   public void onStop() {
       super.onStop();
   }
}
