package com.quarorix.android.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Holds the camera preview at the preview's aspect ratio. The ratio is long side over short side
 * (e.g. 1920x1080 gives 1.78); the frame is as wide as it may be and tall by that ratio, or the
 * other way round when the height does not allow it.
 */
public class PreviewFrameLayout extends RelativeLayout {
    private double aspectRatio = 4.0 / 3.0;

    public PreviewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(double ratio) {
        if (ratio <= 0.0) {
            throw new IllegalArgumentException();
        }
        if (aspectRatio != ratio) {
            aspectRatio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int previewWidth = MeasureSpec.getSize(widthSpec);
        int previewHeight = MeasureSpec.getSize(heightSpec);
        int hPadding = getPaddingLeft() + getPaddingRight();
        int vPadding = getPaddingTop() + getPaddingBottom();
        previewWidth -= hPadding;
        previewHeight -= vPadding;
        boolean portrait = previewHeight >= previewWidth;
        int longSide = portrait ? previewHeight : previewWidth;
        int shortSide = portrait ? previewWidth : previewHeight;
        if (longSide > shortSide * aspectRatio) {
            longSide = (int) (shortSide * aspectRatio + 0.5);
        } else {
            shortSide = (int) (longSide / aspectRatio + 0.5);
        }
        if (portrait) {
            previewWidth = shortSide;
            previewHeight = longSide;
        } else {
            previewWidth = longSide;
            previewHeight = shortSide;
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(previewWidth + hPadding, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(previewHeight + vPadding, MeasureSpec.EXACTLY));
    }
}
