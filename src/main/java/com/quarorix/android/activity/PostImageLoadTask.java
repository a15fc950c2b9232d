/*
 * Turns a Uri or a Bitmap into a Bitmap on a background thread and shows it in an ImageView on the
 * post screen. A Uri is decoded through postActivity.imageCapture and a Bitmap passes through
 * unchanged. Anything else, or null, yields null and the default post photo drawable. After the
 * image is shown, the view is made visible and the post input regains focus.
 */
package com.quarorix.android.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.quarorix.android.R;

final class PostImageLoadTask extends AsyncTask {
    final PostActivity postActivity;
    /**
     * Set only through setActivity and read by onPostExecute, so setActivity must be called before
     * the task finishes; the activity given to the constructor goes to postActivity instead.
     */
    private PostActivity activity;
    ImageView imageView;

    public PostImageLoadTask(final PostActivity activity, final ImageView imageView) {
        super();
        this.postActivity = activity;
        this.imageView = imageView;
    }

    private Bitmap decodeImage(final Object... params) {
        Bitmap bitmap = null;
        if (params[0] != null) {
            if (params[0] instanceof Uri) {
                bitmap = this.postActivity.imageCapture.decodeUri((Uri) params[0]);
            }
            else if (params[0] instanceof Bitmap) {
                bitmap = (Bitmap) params[0];
            }
        }
        return bitmap;
    }

    private void showImage(final Bitmap imageBitmap) {
        if (imageBitmap == null) {
            this.imageView.setImageResource(R.drawable.post_photo_default);
        } else {
            this.imageView.setImageBitmap(imageBitmap);
        }
        this.imageView.setVisibility(View.VISIBLE);
        this.activity.getPostController().focusInput();
        super.onPostExecute(imageBitmap);
    }

    public final void setActivity(final PostActivity activity) {
        this.activity = activity;
    }

    protected final /* bridge */ Object doInBackground(final Object[] params) {
        // Runs off the main thread; only the first parameter is read.
        if (params[0] != null) {
            if (params[0] instanceof Uri) {
                return this.postActivity.imageCapture.decodeUri((Uri) params[0]);
            }
            if (params[0] instanceof Bitmap) {
                return (Bitmap) params[0];
            }
        }
        return null;
    }

    protected final /* bridge */ void onPostExecute(final Object result) {
        final Bitmap bitmap = (Bitmap) result;
        if (bitmap == null) {
            this.imageView.setImageResource(R.drawable.post_photo_default);
        } else {
            this.imageView.setImageBitmap(bitmap);
        }
        // Made visible in both outcomes, so the default drawable shows when decoding gave nothing.
        this.imageView.setVisibility(View.VISIBLE);
        this.activity.getPostController().focusInput();
        super.onPostExecute(bitmap);
    }
}
