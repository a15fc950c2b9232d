/*
 * Keeps one row of tag items in a LinkedList, together with the row's layout and an expanded flag.
 * addTag appends items under a lock on the list and returns true. ensureTags removes every
 * unchecked item in place and keeps the rest in their order.
 */
package com.quarorix.android.tageditor;

import android.widget.LinearLayout;

import java.util.Iterator;
import java.util.LinkedList;

public final class TagRow{
	private boolean enabled = true;
	private boolean expanded = false;
	/**
	 * getTags returns this live list, so TagClickListener and other callers see and change the
	 * same items.
	 */
	private LinkedList<TagItem> tags = new LinkedList<TagItem>(); //这一排内的标签保存的地点

	
	/*
	 * 添加一个TagItem
	 */
	public boolean addTag(TagItem item){
		if(null == tags){
			tags = new LinkedList<TagItem>();
		}
		// The lock is on the list object itself, so it only excludes other code that also
		// synchronizes on this list.
		synchronized (tags) {
			tags.add(item);
		}
		return true;
	}
	
	
	public boolean isFull(){
		if(null == tags){
			tags = new LinkedList<TagItem>();
		}
		return false;
	}
	
	
	private static boolean hasLimit(){
		return false;
	}
	
	private static boolean acceptsMore(){
		return true;
	}
	
	
	private void setTags(LinkedList<TagItem> tags) {
		this.tags = tags;
	}
	public LinkedList<TagItem> getTags() {
		return tags;
	}

	/**
	 * Drops the tags a first delete has unchecked; the caller removes their views.
	 */
	public void ensureTags(){
		// Iterator.remove avoids the ConcurrentModificationException that removing through the
		// list during a for-each would raise; for [checked, unchecked, checked] only the middle
		// item is dropped.
		Iterator<TagItem> it = tags.iterator();
		while (it.hasNext()) {
			if (!it.next().isChecked()) {
				it.remove();
			}
		}
	}
	
	private void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	private boolean isEnabled() {
		return enabled;
	}

	private LinearLayout layout;
	public LinearLayout getLayout() {
		return layout;
	}
	public void setLayout(LinearLayout layout) {
		this.layout = layout;
	}	
	
	public boolean isExpanded() {
		return expanded;
	}
	
	public void expand(){
		this.expanded = true;
	}
	
}
