/*
 * Callbacks for the stages of a search panel, from beginning through focus and loading to end.
 */
package com.quarorix.android.widget.ui;

public abstract interface SearchPanelListener {

	public abstract void onSearchBegin();

	public abstract void onSearchFocus();

	public abstract void onLoadStart();

	public abstract void onSearchEnd();
}
