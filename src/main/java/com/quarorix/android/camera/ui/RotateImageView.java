package com.quarorix.android.camera.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The gallery button of the camera screens: shows the thumbnail of the newest picture, cut to the
 * button's size.
 */
public class RotateImageView extends ImageView {

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts the view upright.
     */
    public void initRotation() {
        setRotation(0);
    }

    /**
     * Drops the thumbnail; the button is empty until the next one is set.
     */
    public void reset() {
        setImageDrawable(null);
    }

    public void setThumbnail(Bitmap bitmap) {
        if (bitmap == null) {
            setImageDrawable(null);
            return;
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        int width = params.width - getPaddingLeft() - getPaddingRight();
        int height = params.height - getPaddingTop() - getPaddingBottom();
        if (width > 0 && height > 0) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height);
        }
        setImageBitmap(bitmap);
    }
}
