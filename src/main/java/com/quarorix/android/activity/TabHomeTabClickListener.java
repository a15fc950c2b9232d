/*
 * Handles a click on a home tab whose view tag holds its Integer index. It flags a tab change in
 * progress and, if the clicked tab is already shown and its page implements PostRefresher, asks
 * that page to initPrevPage. It then switches tabs.
 */
package com.quarorix.android.activity;

import android.app.Activity;
import android.view.View;

import com.quarorix.android.posttype.PostRefresher;

final class TabHomeTabClickListener implements View.OnClickListener {
    final TabHomeBakActivity activity;

    private TabHomeTabClickListener(TabHomeBakActivity activity) {
        this.activity = activity;
    }

    TabHomeTabClickListener(TabHomeBakActivity activity, byte marker) {
        this(activity);
    }

    @Override
    public final void onClick(View v) {
        int index = ((Integer) v.getTag()).intValue();
        // Set before switchTab so that TabHomeTabChangeListener sees the flag and repaints the tab
        // backgrounds.
        this.activity.tabChanging = true;
        if (this.activity.tabHost.getCurrentTab() == index) {
            Activity currentFragment = this.activity.localActivityManager.getActivity(this.activity.tabActivityNames[index]);
            if (currentFragment instanceof PostRefresher) {
                ((PostRefresher) currentFragment).initPrevPage();
            }
        }
        this.activity.switchTab(index);
    }
}
