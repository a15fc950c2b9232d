package com.quarorix.android.activity;

import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

final class DashboardShowListener implements com.a.a.b {

	DashboardShowListener(BaseDashboardActivity basedashboardactivity, View view) {
		activity = basedashboardactivity;
		this.view = view;
	}

	@Override
	public final void a(com.a.a.a animation) {
		// Only on API 10 and below is the bottom margin reset to 0 here; newer versions leave
		// layout params untouched.
		if(Build.VERSION.SDK_INT <= 10){
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
			params.bottomMargin = 0;
			view.setLayoutParams(params);
		}
		// Set after the margin reset, so the state reads RETURNING once the view is back in place.
		activity.scrollState = ScreenState.RETURNING;
	}

	@Override
	public final void b(com.a.a.a animation) {
		// Marks the view as fully shown.
		activity.scrollState = ScreenState.ON_SCREEN;
	}

	@Override
	public final void c(com.a.a.a animation) {
		// Puts the state back to OFF_SCREEN.
		activity.scrollState = ScreenState.OFF_SCREEN;
	}

	@Override
	public final void d(com.a.a.a animation) {
	}

	final BaseDashboardActivity activity;
	final View view;
}
