/*
 * Holds the tag editor's rows in order, along with their container layout and an expanded flag.
 * countTags adds up the sizes of every row's tag list, so a panel with no rows counts 0. expand
 * only sets the flag to true, and nothing here resets it.
 */
package com.quarorix.android.tageditor;

import android.widget.LinearLayout;

import java.util.LinkedList;

public final class TagPanel {
	private boolean expanded = false;
	private boolean enabled = true;
	
	/**
	 * Starts empty, and getRows returns this live list, so callers iterate and change it directly.
	 */
	private LinkedList<TagRow> rows = new LinkedList<TagRow>();
	private LinearLayout layout;
	
	private void setRows(LinkedList<TagRow> rows) {
		this.rows = rows;
	}

	public LinkedList<TagRow> getRows() {
		return rows;
	}
	
	private void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	private boolean isEnabled() {
		return enabled;
	}

	public void setLayout(LinearLayout layout) {
		this.layout = layout;
	}
	
	public LinearLayout getLayout() {
		return layout;
	}

	public boolean isExpanded() {
		return expanded;
	}
	
	public void expand(){
		expanded = true;
	}
	
	public int countTags(){
		int count = 0;
		for(TagRow row:rows){
			count += row.getTags().size();
		}
		return count;
	}
}
