package com.quarorix.android.widget.pull2refresh;

import android.view.View;

/**
 * An adapter view whose setEmptyView is handed on to its refresh view; superSetEmptyView reaches
 * the adapter view's own.
 */
interface EmptyViewContainer {
	void superSetEmptyView(View view);
}
