package com.quarorix.android.video.ui;

/**
 * Told how the user answered RecordHintPopup: pressed its button, or tapped elsewhere.
 */
public interface RecordHintListener {
	void onPressConfirmed();

	void onPressCancelled();
}
