/*
 * Puts explore search back to idle when the cancel button is tapped, using the fragment's
 * bindTabClicks reset.
 */
package com.quarorix.android.widget.dashboard;

import android.view.View;

final class SearchCancelClickListener implements android.view.View.OnClickListener {
	final ExploreFragment explore;
	
	SearchCancelClickListener(ExploreFragment exploreFragment)
	{
		super();
		explore = exploreFragment;
	}
	
	@Override
	public final void onClick(View view)
	{
		explore.bindTabClicks();
	}
}
