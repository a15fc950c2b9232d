/*
 * Empties the explore search field when the clear button is tapped, and hides that tapped button
 * first.
 */
package com.quarorix.android.widget.dashboard;

import android.view.View;

final class ClearSearchListener implements android.view.View.OnClickListener {
	final ExploreFragment explore;
	
	ClearSearchListener(ExploreFragment exploreFragment)
	{
		super();
		explore = exploreFragment;
	}
	
	@Override
	public final void onClick(View view)
	{
	    view.setVisibility(View.GONE);
	    explore.searchInput.setText("");
	}
}
