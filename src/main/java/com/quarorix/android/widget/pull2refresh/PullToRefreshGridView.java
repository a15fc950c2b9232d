/*
 * A pull-to-refresh grid. The base constructor builds an InternalGridView, given this wrapper, as
 * the refreshable view, and the wrapper's context menu info is read from that inner grid.
 */
package com.quarorix.android.widget.pull2refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final View createRefreshableView(Context context, AttributeSet attrs) {
		return new InternalGridView(this, context, attrs);
	}

	@Override
	public final ContextMenu.ContextMenuInfo getContextMenuInfo() {
		// The cast holds because the base constructor fills refreshableView from
		// createRefreshableView above.
		return ((InternalGridView) refreshableView).getContextMenuInfo();
	}
}
