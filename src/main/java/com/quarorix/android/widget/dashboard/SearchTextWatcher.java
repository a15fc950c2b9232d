/*
 * Reacts to edits in the search input. Non-empty text shows the clear button and then either
 * displays cached results or starts a SearchTask. Empty text hides the clear button and clears the
 * popup.
 */
package com.quarorix.android.widget.dashboard;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.quarorix.android.entity.SearchResult;

final class SearchTextWatcher implements TextWatcher {
	final ExploreFragment owner;
		SearchTextWatcher(ExploreFragment owner){
			this.owner = owner;
		}

		public void afterTextChanged(Editable s) {
			if(s.length() > 0){
				owner.searchClearView.setVisibility(View.VISIBLE);
				String source = s.toString();
				// A keyword seen before is shown at once, with no request.
				if(owner.searchResults.containsKey(source)){
					if(owner.searchPopup.isShowing()){
						SearchResult r = owner.searchResults.get(source);
						owner.searchPopup.showSearchResults(source, r.tags, r.blogs);
					}
				}else{
					long now = System.currentTimeMillis();
					// With the main blog selected, keywords up to 4 characters search at once.
					// Otherwise, a change within 1000 ms of the last one is delayed by 1000 ms:
					// typing at 300 ms intervals delays every task, and SearchTask drops those
					// whose keyword no longer matches.
					if(owner.isMainBlogSelected() && s.length() <= 4){
						(new SearchTask(owner, source)).execute();
					}else if(now - owner.lastClickTime > 1000){
						(new SearchTask(owner, source)).execute();
					}else{
						final SearchTask t = new SearchTask(owner, source);
						Handler h = new Handler();
						h.postDelayed(new DelayedSearchRunnable(this, t), 1000);
					}
					// Updated on every uncached change, so the 1000 ms gap is measured between
					// consecutive edits.
					owner.lastClickTime = now;
				}
			}else{
				owner.searchClearView.setVisibility(View.GONE);
				if(owner.searchPopup.isShowing())
					owner.searchPopup.showSearchResults(null, null, null);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

}
