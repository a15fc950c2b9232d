package com.quarorix.android.activity;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.quarorix.android.R;

final class TabHomePageChangeListener implements ViewPager.OnPageChangeListener {
    final TabHomeBakActivity activity;

    private TabHomePageChangeListener(TabHomeBakActivity activity) {
        this.activity = activity;
    }

    TabHomePageChangeListener(TabHomeBakActivity activity, byte marker) {
        this(activity);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // State 0 is SCROLL_STATE_IDLE. Once the pager settles, any click-driven tab change has
        // finished.
        if (state == 0) {
            this.activity.tabChanging = false;
        }
    }

    @Override
    public final void onPageScrolled(int arg0, float arg1, int arg2) {
        // Backdrops cross-fade only during swipes. Clicked changes are repainted by the tab change
        // listener instead.
        if (!this.activity.tabChanging) {
            ImageView backImgView = (ImageView) this.activity.tabWidget.getChildTabViewAt(this.activity.tabViewPager.getCurrentItem()).findViewById(R.id.tab_backimg);
            // arg1 is the 0..1 offset from page arg0. Swiping back (current > arg0) inverts it, so
            // the current tab's alpha runs from 0 up to inactiveTabAlpha.
            backImgView.setAlpha((int) ((this.activity.tabViewPager.getCurrentItem() > arg0 ? 1.0f - arg1 : arg1) * this.activity.inactiveTabAlpha));
            // Neighbour index: when moving right, arg0 + arg1 is rounded up. For example, current
            // 0, arg0 0 and arg1 0.3 give 1; otherwise the index is arg0.
            int index = (float) arg0 + arg1 > ((float) this.activity.tabViewPager.getCurrentItem()) ? (int) Math.ceil((double) (((float) arg0) + arg1)) : arg0;
            if (index < 0) {
                index = 0;
            }
            // The neighbour gets the complementary alpha, 255 minus the current tab's fade amount.
            if (index != this.activity.tabViewPager.getCurrentItem()) {
                ((ImageView) this.activity.tabWidget.getChildTabViewAt(index).findViewById(R.id.tab_backimg)).setAlpha((int) (255.0f - this.activity.inactiveTabAlpha * (this.activity.tabViewPager.getCurrentItem() > arg0 ? 1.0f - arg1 : arg1)));
            }
        }
    }

    @Override
    public final void onPageSelected(int index) {
        this.activity.switchTab(index);
    }
}
