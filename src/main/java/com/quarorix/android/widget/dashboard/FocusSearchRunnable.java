/*
 * Runnable that calls focusSearch; focusSearchIfNotEmpty posts it with a 300 ms delay.
 */
package com.quarorix.android.widget.dashboard;

final class FocusSearchRunnable implements Runnable {
	final ExploreFragment explore;
	
	FocusSearchRunnable(ExploreFragment exploreFragment)
	{
		super();
		explore = exploreFragment;
	}

	@Override
	public final void run()
	{
		explore.focusSearch();
	}
}
