/*
 * On focus, opens the search popup, shows the cancel view, hides the menu button and attaches a
 * SearchKeyListener. On losing focus, the key listener is removed, so Enter searches only while
 * the input has focus.
 */
package com.quarorix.android.widget.dashboard;

import android.view.View;

final class SearchFocusListener implements View.OnFocusChangeListener {
	final ExploreFragment owner;
	
	SearchFocusListener(ExploreFragment owner){
		this.owner = owner;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus){
			owner.showSearchPopup();
			owner.searchCancelView.setVisibility(View.VISIBLE);
			owner.menuButton.setVisibility(View.INVISIBLE);
			owner.searchInput.setOnKeyListener(new SearchKeyListener(this));
		}else{
			owner.searchInput.setOnKeyListener(null);
		}
	}
	

}
