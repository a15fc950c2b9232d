/*
 * Stores a tag span's start and end positions, both 0 by default, with no check that start is not
 * past end.
 */
package com.quarorix.android.tageditor;

public final class TagSpan{
	private int spanStart;
	private int spanEnd;
	
	public int getSpanStart(){
		return spanStart;
	}
	
	public void setSpanStart(int ss){
		this.spanStart = ss;
	}
	
	public int getSpanEnd(){
		return spanEnd;
	}
	
	public void setSpanEnd(int se){
		this.spanEnd = se;
	}
}
