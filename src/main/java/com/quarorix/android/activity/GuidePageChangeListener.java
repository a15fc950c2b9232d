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
    public final void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public final void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public final void onPageSelected(int arg0) {
        // Only selection is forwarded; scroll progress and state changes are ignored. arg0 is the
        // new page index.
        this.activity.onPageSelected(arg0);
    }

}
