/*
 * Reacts to tab changes in the home TabHost. It repaints the tab backgrounds when a click-driven
 * change is under way, logs a tracking event for tabs 0 and 1, and clears the new-content tips on
 * tab 1. It refreshes the account screen on tab 2 and moves the view pager for tabs 0 to 2.
 */
package com.quarorix.android.activity;

import android.view.View;
import android.widget.TabHost;

import com.quarorix.android.R;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;

final class TabHomeTabChangeListener implements TabHost.OnTabChangeListener {
    final TabHomeBakActivity activity;

    private TabHomeTabChangeListener(TabHomeBakActivity activity) {
        this.activity = activity;
    }

    TabHomeTabChangeListener(TabHomeBakActivity activity, byte marker) {
        this(activity);
    }

    @Override
    public final void onTabChanged(String tag) {
        if (this.activity.tabChanging) {
            this.activity.updateTabBackgrounds();
        }
        // The tag must parse as an integer; a non-numeric tag throws NumberFormatException.
        switch (Integer.valueOf(tag).intValue()) {
            case 0:
                ActivityUtils.trackEventSimple("Dashboard页面浏览");
                break;
            case 1:
                ActivityUtils.trackEventSimple("发现页浏览");
                VisitorInfo.closeActivityTip(VisitorInfo.getRecomWatermarkTagId());
                VisitorInfo.closNewUappTipTabIcon();
                this.activity.tabWidget.getChildTabViewAt(1).findViewById(R.id.dashboard_new_tip1).setVisibility(View.GONE);
                break;
            case 2:
                this.activity.localActivityManager.getActivity("AccountActivity");
                AccountActivity.onRefresh();
                break;
        }
        // Tags 3 and above leave the pager where it is.
        if (Integer.valueOf(tag).intValue() < 3) {
            this.activity.tabViewPager.setCurrentItem(Integer.valueOf(tag).intValue());
        }
    }
}
