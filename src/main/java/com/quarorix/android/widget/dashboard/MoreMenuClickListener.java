/*
 * Opens the explore page's more-menu through showMoreMenu when the menu button is tapped.
 */
package com.quarorix.android.widget.dashboard;

import android.view.View;

final class MoreMenuClickListener implements android.view.View.OnClickListener {
	final ExploreFragment explore;
	
	MoreMenuClickListener(ExploreFragment exploreFragment)
	{
		super();
		explore = exploreFragment;
	}
	
	@Override
	public final void onClick(View view)
	{
		explore.showMoreMenu();
	}
}
