/*
 * On each broadcast, takes explore pager page 1 and asks it to refresh its location. That page
 * must be a NearbyUserFragment, or the cast throws.
 */
package com.quarorix.android.widget.dashboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ExploreReceiver extends BroadcastReceiver {
	final ExploreFragment explore;
	
	ExploreReceiver(ExploreFragment exploreFragment)
	{
		super();
		explore=exploreFragment;
	}
	
	 @Override
	 public final void onReceive(Context context, Intent intent)
	    {
	        ((NearbyUserFragment)explore.pagerAdapter.getFragment(1)).refreshLocation();
	    }
}
