/*
 * Feeds a fixed list of prebuilt page views to a ViewPager: instantiating adds the view to the
 * pager and returns that same view as the page key, and destroying removes it again.
 */
package com.quarorix.android.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页View适配
 */
final class GuidePagerAdapter extends PagerAdapter {
    final YoudaoActivity activity;
    /**
     * The empty list is replaced by the constructor argument, so the adapter holds the caller's
     * list and follows any change to it.
     */
    private List<View> pages = new ArrayList<View>();

    public GuidePagerAdapter(YoudaoActivity activity, List pages) {
        this.activity = activity;
        this.pages = pages;
    }

    @Override
    public final void destroyItem(View container, int position, Object pageView) {
        ((ViewPager) container).removeView(this.pages.get(position));
    }

    @Override
    public final int getCount() {
        return this.pages.size();
    }

    @Override
    public final Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(this.pages.get(position), 0);
        return this.pages.get(position);
    }

    @Override
    public final boolean isViewFromObject(View container, Object pageView) {
        // This identity test works because instantiateItem returns the page view itself as the
        // key.
        return container == pageView;
    }
}
