/*
 * Forwards each scroll change to one listener, but only once enableQuickReturn has been called;
 * before that, or with no listener set, scrolling reports nothing.
 */
package com.quarorix.android.util.quickreturn.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports each scroll change to a listener once quick return is enabled.
 */
public class NotifyingScrollView extends ScrollView {

	public interface OnScrollChangedListener {
		void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);
	}

	private OnScrollChangedListener onScrollChangedListener;
	private boolean quickReturnEnabled;

	public NotifyingScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Replaces any earlier listener, and null stops the reports.
	 */
	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		onScrollChangedListener = listener;
	}

	/**
	 * Nothing here turns reporting off again.
	 */
	public void enableQuickReturn() {
		quickReturnEnabled = true;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (quickReturnEnabled && onScrollChangedListener != null) {
			// t minus oldt is the vertical distance just scrolled, positive going down;
			// QuickReturnAttacher moves its footer by that amount.
			onScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}
}
