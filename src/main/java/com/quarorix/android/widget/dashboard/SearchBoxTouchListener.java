/*
 * Turns touches on the ExploreFragment search bar into either opening the search popup or focusing
 * the input. A touch counts as a click only if it stays inside the search bar from down to up. On
 * release, a touch inside the enlarged right-layout bounds opens the popup if it is not already
 * showing. A release outside those bounds focuses the input when it is unfocused.
 */
package com.quarorix.android.widget.dashboard;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

final class SearchBoxTouchListener implements View.OnTouchListener {
	final ExploreFragment owner;
		private Rect expandedBounds;
		private Rect listBounds;
		private boolean touchStarted;
	
		SearchBoxTouchListener(ExploreFragment owner){
			this.owner = owner;
			touchStarted = false;
		}
	
		public boolean onTouch(View v, MotionEvent event) {
			// Bounds are computed on the first touch, after layout, and then cached, so later
			// layout changes are not picked up.
			if(expandedBounds == null){
				// The right layout grown by 10 px on each side and by 20 px downward.
				expandedBounds = new Rect(owner.rightLayout.getLeft() - 10, owner.rightLayout.getTop(), 
						owner.rightLayout.getRight() + 10, owner.rightLayout.getBottom() + 20);
			}
			if(listBounds == null){
				listBounds = new Rect(owner.searchBar.getLeft(), owner.searchBar.getTop(), 
						owner.searchBar.getRight(), owner.searchBar.getBottom());
			}
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				touchStarted = true;
			}else if(event.getAction() == MotionEvent.ACTION_MOVE){
				// Moving outside the search bar cancels the pending click.
				if(!listBounds.contains((int) event.getX(), (int)event.getY())){
					touchStarted = false;
				}
			//otherwise when finger removed from screen, perform click
			}else if(event.getAction() == MotionEvent.ACTION_UP && touchStarted){
				if(expandedBounds.contains((int) event.getX(), (int)event.getY()) || owner.searchInput.isFocused()){
					// The popup opens only when it is absent or hidden, so a repeated tap does not
					// reopen it.
					if(expandedBounds.contains((int) event.getX(), (int)event.getY())
							&& (owner.searchPopup == null || !owner.searchPopup.isShowing())){
						owner.showSearchPopup();
					}
				}else{
					// Reached when the release is outside the right-layout bounds and the input is
					// not focused.
					owner.searchInput.requestFocus();
				}
			}
			//for click propagation when ACTION_UP triggered.
			return false;
		}

}
