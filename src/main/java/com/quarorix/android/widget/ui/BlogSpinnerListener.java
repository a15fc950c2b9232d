/*
 * Callbacks that BlogSpinnerPopup fires on show and around dismissal.
 */
package com.quarorix.android.widget.ui;

public interface BlogSpinnerListener {
	public void onShow();
	public void onBeforeDismiss();
	public void onAfterDismiss();
}
