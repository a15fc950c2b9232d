/*
 * On Enter or the search key, opens TagDetailHomeActivity with the input text as the tag name and
 * logs a tracking event.
 */
package com.quarorix.android.widget.dashboard;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.quarorix.android.activity.TagDetailHomeActivity;
import com.netease.mobidroid.DATracker;

final class SearchKeyListener implements View.OnKeyListener {
	final SearchFocusListener owner;
	SearchKeyListener(SearchFocusListener owner){
		this.owner = owner;
	}
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only key-up counts, so one press triggers one search.
		if(event.getAction() != KeyEvent.ACTION_UP)
			return false;
		if(KeyEvent.KEYCODE_ENTER == keyCode || KeyEvent.KEYCODE_SEARCH == keyCode){
			String tagName = owner.owner.searchInput.getText().toString();
			// Empty input opens nothing.
			if(!TextUtils.isEmpty(tagName)){
				DATracker.getInstance().trackEvent("标签搜索结果点击");
				Intent i = new Intent(owner.owner.getActivity(), TagDetailHomeActivity.class);
				i.putExtra("tagName", tagName);
				i.putExtra("fromExplore", true);
				owner.owner.getActivity().startActivity(i);
			}
		}
		// Returns false, so the key event still reaches the input view.
		return false;
	}

}
