package com.quarorix.android.activity;

import android.support.v4.view.ViewPager;

/**
 * 引导页滑动监听引入
 */
public final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final YoudaoActivity activity;

    public GuidePageChangeListener(YoudaoActivity activity) {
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
        // Only selection is forwarded; scroll progress and state changes are ignored. position is the
        // new page index.
        this.activity.onPageSelected(position);
    }

}
