package com.quarorix.android.video.ui;

/**
 * Answers the delete popup of the camcorder: the clip selected for deletion is removed on
 * confirm and kept on cancel.
 */
final class ClipDeleteHintListener implements RecordHintListener {
	final CamcorderFragment fragment;

	ClipDeleteHintListener(CamcorderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPressConfirmed() {
		fragment.recordingSession.removeSelected();
	}

	@Override
	public void onPressCancelled() {
		fragment.recordingSession.restoreSelected();
	}
}
