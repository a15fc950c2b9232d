package com.quarorix.android.util.quickreturn.listeners;

import android.view.View;
import android.widget.ScrollView;

import com.quarorix.android.util.quickreturn.enums.QuickReturnType;
import com.quarorix.android.util.quickreturn.views.NotifyingScrollView;

/**
 * Moves the quick return view by as much as the content scrolls: a footer of the given height
 * slides down out of sight while scrolling down and comes back while scrolling up.
 */
public class QuickReturnAttacher implements NotifyingScrollView.OnScrollChangedListener {

	private final QuickReturnType type;
	private final View quickReturnView;
	private final int height;
	private int offset;

	public QuickReturnAttacher(QuickReturnType type, View quickReturnView, int height) {
		this.type = type;
		this.quickReturnView = quickReturnView;
		this.height = height;
	}

	@Override
	public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
		if (type == QuickReturnType.FOOTER) {
			// Example: a 42 px footer moved by 30 px after scrolling down 30 px; scrolling down
			// 20 more hides it (42), scrolling up 42 shows it again (0).
			offset = Math.max(0, Math.min(height, offset + t - oldt));
			quickReturnView.setTranslationY(offset);
		}
	}
}
