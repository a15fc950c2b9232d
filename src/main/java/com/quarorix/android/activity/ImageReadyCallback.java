/*
 * When the sticker view is dismissed, clears the filter activity's current selection through the
 * listener that registered this callback.
 */
package com.quarorix.android.activity;

import com.quarorix.android.widget.ui.StickerCloseListener;

final class ImageReadyCallback implements StickerCloseListener {
	final LayoutReadyListener2 listener;
	@Override
	public final void onDismissed() {
		listener.activity.selectItem(null, true);
	}

	ImageReadyCallback(LayoutReadyListener2 listener) {
		this.listener = listener;
	}
}
