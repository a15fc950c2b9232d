/*
 * Handles clicks on tag views by reaching into the hosting TagsEditorActivity's TagPanel. On each
 * click it asks the watcher to clear all highlighting, then unchecks and hides the last item of
 * the last row. Finally it finds the TagItem whose view is the clicked view and styles it with the
 * checked background and white text, setting its checked flag to false. The lookup walks rows in
 * order and stops at the first "textView" item holding that exact view object.
 */
package com.quarorix.android.tageditor;

import android.view.View;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.activity.TagsEditorActivity;

import java.util.LinkedList;

final class TagClickListener implements View.OnClickListener {
	/**
	 * host.activity must be a TagsEditorActivity; every lookup casts it, and a different activity
	 * would throw ClassCastException.
	 */
	final TagInputWatcher host;
	
	TagClickListener(TagInputWatcher watcher){
		this.host = watcher;
	}
	
	
	private void selectTag(View srcView){
    	LinkedList<TagRow> rows = ((TagsEditorActivity)(this.host.activity)).getTagPanel().getRows();
    	TagItem ti = null;
    	if(rows.size()>0){
    		for(TagRow row : rows){
    			LinkedList<TagItem> items = row.getTags();
    			if(items.size()>0){
    				for(TagItem item : items){
    					// Compares view references, not content, so only the exact clicked view
    					// matches, and only items typed "textView" are considered.
    					if("textView".equals(item.getType()) && srcView==item.getView()){
    						ti = item;
    						break;
    					}
    				}
    				
    				// The inner break leaves only the item loop; this check also stops the row
    				// loop once a match is found.
    				if(null != ti) break;
    			}
    		}
    	}
    	
    	if(null != ti){
    		ti.setChecked(false);
    		TextView newTv = (TextView)ti.getView();
    		newTv.setBackgroundResource(R.drawable.post_tag_checked_background);
    		newTv.setTextColor(this.host.activity.getResources().getColor(R.color.white_opacity));
    	}
	}


	@Override
	public void onClick(View v) {
		// Clearing highlights first keeps this reset from undoing the styling that selectTag
		// applies below.
		this.host.unhighlightAllTags();

		// hide the last item of the last row before marking the clicked tag
		TagItem activeItem = ((TagsEditorActivity)(this.host.activity)).getTagPanel().getRows().getLast().getTags().getLast();
		activeItem.setChecked(false);
		// INVISIBLE keeps the view's layout space, unlike GONE, so the row does not reflow.
		activeItem.getView().setVisibility(View.INVISIBLE);
		
		// If the clicked view is that last item, it stays hidden but is still restyled and
		// unchecked.
		this.selectTag(v);
	}
	
	
	private void selectTagItem(TagItem ti){
    	
    	if(null != ti){
    		ti.setChecked(false);
    		TextView newTv = (TextView)ti.getView();
    		newTv.setBackgroundResource(R.drawable.post_tag_checked_background);
    		newTv.setTextColor(this.host.activity.getResources().getColor(R.color.white_opacity));
    	}

	}
	
	
	/**
	 * Uses the same row-then-item search as selectTag, returning the first match or null when no
	 * item holds the view.
	 */
	private TagItem findTagByView(View srcView){
		TagItem ti = null;
    	LinkedList<TagRow> rows = ((TagsEditorActivity)(this.host.activity)).getTagPanel().getRows();
    	if(rows.size()>0){
    		for(TagRow row : rows){
    			LinkedList<TagItem> items = row.getTags();
    			if(items.size()>0){
    				for(TagItem item : items){
    					if("textView".equals(item.getType()) && srcView==item.getView()){
    						ti = item;
    						break;
    					}
    				}
    				
    				if(null != ti) break;
    			}
    		}
    	}
		return ti;
	}

}
