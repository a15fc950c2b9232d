/*
 * ViewPager that keeps a PhotoFragment reference used only by its getter and setter, and that
 * stops touch interception from throwing out of the pager.
 */
package com.quarorix.android.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ImageViewTouchPager
        extends ViewPager {

    public ImageViewTouchPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ImageViewTouchPager(Context context) {
        super(context);
    }

    public final PhotoFragment getTouchListener() {
        return touchListener;
    }

    public final void setTouchListener(PhotoFragment touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result = false;
        try {
            // An IllegalArgumentException from the base class is logged and treated as no
            // interception, so the child view keeps the gesture.
            result = super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return result;
    }

    private PhotoFragment touchListener;
}
