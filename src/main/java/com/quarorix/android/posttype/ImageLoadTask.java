/*
 * Loads the post's preview image off the UI thread and then shows it. doInBackground takes one
 * argument. A Uri is decoded through the activity's image capture using the activity's current
 * editing settings, and a watermark is added when a watermark URL is set. A Bitmap is passed
 * through unchanged. onPostExecute then stores the result in the activity, binds the post_left_pic
 * ImageView and shows either the bitmap or a default placeholder. Both steps read state from
 * owner.activity, so the owner must stay attached until the task finishes.
 */
package com.quarorix.android.posttype;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.quarorix.android.R;
import com.quarorix.android.util.BitmapUtils2;

final class ImageLoadTask extends AsyncTask
{

    public ImageLoadTask(PhotoPostProcessor photoPostProcessor, View view)
    {
        super();
    	owner = photoPostProcessor;
        rootView = view;
    }

    private Bitmap decodeBitmap(Object params[])
    {
        Bitmap bitmap = null;
        if (params[0] != null){
            if (params[0] instanceof Uri){
                bitmap = owner.activity.getImageCapture().loadBitmap((Uri)params[0], owner.activity.getFilterNo(), owner.activity.getRotateAngle(), owner.activity.isHdr(), owner.activity.getDofType(), owner.activity.getPosX(), owner.activity.getPosY(), owner.activity.getSize(), owner.activity.getDegree());
                if (!TextUtils.isEmpty(owner.activity.getWaterMarkUrl())){
                    bitmap = BitmapUtils2.addWaterMark(owner.activity.getWaterMarkUrl(), bitmap, owner.activity.getMatrixValues(), owner.activity.getStickerViewHeight(), owner.activity.getStickerViewWidth(), owner.activity.getSampleViewHeight(), owner.activity.getSampleViewWidth(), 0, false);
                }
            } else
            if (params[0] instanceof Bitmap)
                return (Bitmap)params[0];
        }
        return bitmap;
    }

    private void showBitmap(Bitmap bitmap)
    {
        owner.activity.setImageBitmap(bitmap);
        owner.activity.setImageView((ImageView)rootView.findViewById(R.id.post_left_pic));
        if (bitmap == null)
            owner.activity.getImageView().setImageResource(R.drawable.post_photo_default);
        else
            owner.activity.getImageView().setImageBitmap(bitmap);
        owner.activity.getImageView().setVisibility(View.VISIBLE);
        super.onPostExecute(bitmap);
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        // A null argument or any type other than Uri or Bitmap yields null, which ends in the
        // placeholder image.
        if (params[0] != null){
            if (params[0] instanceof Uri){
                // Filter, rotation, HDR, depth-of-field, position, size and degree are all read
                // from the activity at load time, so the image reflects the editing state when the
                // task runs.
                Bitmap bitmap = owner.activity.getImageCapture().loadBitmap((Uri)params[0], owner.activity.getFilterNo(), owner.activity.getRotateAngle(), owner.activity.isHdr(), owner.activity.getDofType(), owner.activity.getPosX(), owner.activity.getPosY(), owner.activity.getSize(), owner.activity.getDegree());
                // The watermark step runs only when the URL is non-empty. It receives the sticker
                // matrix and the sticker and sample view sizes along with the loaded bitmap.
                if (!TextUtils.isEmpty(owner.activity.getWaterMarkUrl())){
                    bitmap = BitmapUtils2.addWaterMark(owner.activity.getWaterMarkUrl(), bitmap, owner.activity.getMatrixValues(), owner.activity.getStickerViewHeight(), owner.activity.getStickerViewWidth(), owner.activity.getSampleViewHeight(), owner.activity.getSampleViewWidth(), 0, false);
                }
                return bitmap;
            } else
            if (params[0] instanceof Bitmap)
                return (Bitmap)params[0];
        }
        return null;
    }
    
    @Override
    protected final void onPostExecute(Object result){
    	// The cast holds because doInBackground returns only a Bitmap or null.
    	Bitmap bitmap = (Bitmap)result;
        owner.activity.setImageBitmap(bitmap);
        // The ImageView is looked up in rootView and stored on the activity, so later getImageView
        // calls return this view.
        owner.activity.setImageView((ImageView)rootView.findViewById(R.id.post_left_pic));
        if (bitmap == null)
            owner.activity.getImageView().setImageResource(R.drawable.post_photo_default);
        else
            owner.activity.getImageView().setImageBitmap(bitmap);
        owner.activity.getImageView().setVisibility(View.VISIBLE);
        super.onPostExecute(bitmap);
    }

    final PhotoPostProcessor owner;

    /**
     * Must contain a view with id post_left_pic.
     */
    View rootView;
}
