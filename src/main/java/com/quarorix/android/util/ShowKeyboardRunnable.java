/*
 * Runnable that asks the input method service to show the soft keyboard for the activity's focused
 * view.
 */
package com.quarorix.android.util;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardRunnable implements Runnable {

	ShowKeyboardRunnable(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = activity.getCurrentFocus();
		IBinder ibinder;
		// Needs a focused view attached to a window. With no focus or no window token, nothing
		// happens.
		if (view != null && (ibinder = view.getWindowToken()) != null)
			inputMethodManager.showSoftInput(view, 0);
	}

	private final Activity activity;
}
