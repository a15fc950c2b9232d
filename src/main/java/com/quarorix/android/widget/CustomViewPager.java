package com.quarorix.android.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class CustomViewPager
        extends ViewPager {

    /**
     * Starts true; while it is false, every scrollTo call is dropped.
     */
    private boolean scrollEnabled = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private CustomViewPager(Context context) {
        super(context);
    }

    private void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    // Scroll requests are ignored unless scrolling has been enabled.
    @Override
    public void scrollTo(int x, int y) {
        if (this.scrollEnabled) {
            super.scrollTo(x, y);
        }
    }
}
