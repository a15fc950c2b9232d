package com.quarorix.android.widget.ui;

/**
 * Told when a StickerView's sticker has been closed.
 */
public interface StickerCloseListener {
	void onDismissed();
}
