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
        // Once the pager settles, any click-driven tab change has finished.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            this.activity.tabChanging = false;
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Backdrops cross-fade only during swipes. Clicked changes are repainted by the tab change
        // listener instead.
        if (!this.activity.tabChanging) {
            ImageView backImgView = (ImageView) this.activity.tabWidget.getChildTabViewAt(this.activity.tabViewPager.getCurrentItem()).findViewById(R.id.tab_backimg);
            // positionOffset is the 0..1 offset from page position. Swiping back (current >
            // position) inverts it, so the current tab's alpha runs from 0 up to inactiveTabAlpha.
            backImgView.setAlpha((int) ((this.activity.tabViewPager.getCurrentItem() > position ? 1.0f - positionOffset : positionOffset) * this.activity.inactiveTabAlpha));
            // Neighbour index: when moving right, position + positionOffset is rounded up. For
            // example, current 0, position 0 and positionOffset 0.3 give 1; otherwise the index is
            // position.
            int index = (float) position + positionOffset > ((float) this.activity.tabViewPager.getCurrentItem()) ? (int) Math.ceil((double) (((float) position) + positionOffset)) : position;
            if (index < 0) {
                index = 0;
            }
            // The neighbour gets the complementary alpha, 255 minus the current tab's fade amount.
            if (index != this.activity.tabViewPager.getCurrentItem()) {
                ((ImageView) this.activity.tabWidget.getChildTabViewAt(index).findViewById(R.id.tab_backimg)).setAlpha((int) (255.0f - this.activity.inactiveTabAlpha * (this.activity.tabViewPager.getCurrentItem() > position ? 1.0f - positionOffset : positionOffset)));
            }
        }
    }

    @Override
    public final void onPageSelected(int index) {
        this.activity.switchTab(index);
    }
}
