package com.quarorix.android.activity;

import android.view.View;

/**
 * 滤镜点击监听器: selects the tapped filter and renders the preview with it.
 */
final class FilterItemClickListener2 implements View.OnClickListener {
	final PhotoFilterActivity activity;
	@Override
	public final void onClick(View v) {
		// Tapping the already selected filter does nothing.
		if (activity.selectItem == v) {
			return;
		}
		activity.selectItem(v, false);
		activity.initPrevPage();
	}

	FilterItemClickListener2(PhotoFilterActivity activity) {
		this.activity = activity;
	}
}
