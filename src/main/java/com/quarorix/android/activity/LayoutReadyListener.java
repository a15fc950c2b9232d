/*
 * One-shot pre-draw listener: before the view's next draw it unregisters itself and calls the
 * login activity's onLayoutReady. It then returns false, which cancels that drawing pass.
 */
package com.quarorix.android.activity;

import android.view.View;
import android.view.ViewTreeObserver;

final class LayoutReadyListener implements ViewTreeObserver.OnPreDrawListener {

	final LoginQuarorixActivity activity;
	final View view;
	
	LayoutReadyListener(LoginQuarorixActivity activity, View view){
		this.activity = activity;
		this.view = view;
	}
	
	@Override
	public final boolean onPreDraw() {
		view.getViewTreeObserver().removeOnPreDrawListener(this);
        activity.onLayoutReady();
		return false;
	}
	
}
