/*
 * Links a tag view with a type string and a checked flag; a new item starts checked with type
 * "textView", which is the only type TagClickListener matches.
 */
package com.quarorix.android.tageditor;

import android.view.View;

public final class TagItem{
	private boolean checked = true;
	private String type="textView";
	private View view; //与tag相关的view
	

	
	public boolean isChecked() {
		return this.checked;
	}

	public View getView() {
		return this.view;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String t) {
		this.type = t;
	}

	public void setView(View view) {
		this.view = view;
	}

	public void setChecked(boolean b) {
		this.checked = b;
	}
}
