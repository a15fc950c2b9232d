/*
 * Connects the search popup's callbacks to ExploreFragment: begin resets search to idle, focus
 * hides the keyboard, load start enables typing, and end clears focus and cursor.
 */
package com.quarorix.android.widget.dashboard;

import com.quarorix.android.widget.ui.SearchPanelListener;

final class ExplorePopupListener implements SearchPanelListener {
	final ExploreFragment explore;
	
	ExplorePopupListener(ExploreFragment exploreFragment)
	{
		super();
		explore = exploreFragment;
	}

	@Override
	public final void onSearchBegin()
	{
		explore.bindTabClicks();
	}

	@Override
	public final void onSearchFocus()
	{
		explore.hideKeyboard();
	}

	
	@Override
	public final void onLoadStart()
	{
		explore.focusSearch();
	}

	@Override
	public final void onSearchEnd()
	{
		explore.setupPager();
	}
	
}
