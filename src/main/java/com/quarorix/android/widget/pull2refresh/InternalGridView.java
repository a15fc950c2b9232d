/*
 * A GridView whose setEmptyView is sent to the owning pull-to-refresh view, while
 * superSetEmptyView still reaches the stock GridView behaviour, so that owner can place the empty
 * view itself.
 */
package com.quarorix.android.widget.pull2refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.GridView;

final class InternalGridView extends GridView implements EmptyViewContainer {
	final PullToRefreshGridView refreshView;

	public InternalGridView(PullToRefreshGridView pullToRefreshGridView,
			Context aContext, AttributeSet attrs) {
		super(aContext, attrs);
		refreshView = pullToRefreshGridView;
	}

	@Override
	public final void superSetEmptyView(View view) {
		super.setEmptyView(view);
	}

	/**
	 * Widens the protected View method to public, so the owner can read the menu info.
	 */
	@Override
	public final ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return super.getContextMenuInfo();
	}

	@Override
	public final void setEmptyView(View view) {
		refreshView.setEmptyView(view);
	}

}
