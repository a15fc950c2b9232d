/*
 * Selects a bottom tab from the tapped view's tag. When handleReselect returns false, it also
 * tells that tab's fragment about the click, if the fragment exists: 0 is the dashboard, 1 explore
 * and 2 account. Any other tag only selects the tab.
 */
package com.quarorix.android.activity;

import android.view.View;

import com.quarorix.android.widget.dashboard.AccountFragment;
import com.quarorix.android.widget.dashboard.DashboardPagerFragment;
import com.quarorix.android.widget.dashboard.ExploreFragment;

final class TabClickListener implements View.OnClickListener {
	final TabHomeActivity activity;

	TabClickListener(TabHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view){
		// The tag must be a non-null Integer; anything else throws here before any tab changes.
		int tabId = Integer.valueOf(((Integer)view.getTag()).intValue()).intValue();
		// Read before selectTab runs with the same id, so it reflects the state before the
		// switch.
		boolean sameTab = activity.handleReselect(tabId);
		activity.selectTab(tabId);
		if (!sameTab) {
			switch (tabId) {
			case 0:
				DashboardPagerFragment fragment = activity.getDashboardFragment();
				if (fragment != null) {
					fragment.onTabClicked();
				}
				break;

			case 1:
				ExploreFragment exploreFragment = activity.getExploreFragment();
				if (exploreFragment != null) {
					exploreFragment.onTabClicked();
				}
				break;

			case 2:
				AccountFragment accountFragment = activity.getAccountFragment();
				if (accountFragment != null) {
					accountFragment.refreshOnTabClick();
				}
				break;

			default:
				break;
			}
		}
	}
}
