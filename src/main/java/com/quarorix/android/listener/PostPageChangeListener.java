/*
 * Reports each page the ViewPager selects to PostActivity.onPageSelected; scroll offsets and
 * scroll-state changes are ignored.
 */
package com.quarorix.android.listener;

import android.support.v4.view.ViewPager;

import com.quarorix.android.activity.PostActivity;

public final class PostPageChangeListener implements ViewPager.OnPageChangeListener {

    private PostActivity activity;

    public PostPageChangeListener(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {
        activity.onPageSelected(position);
    }

}
