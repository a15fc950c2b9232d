package com.quarorix.android;

import com.quarorix.android.activity.QuarorixApplication;

/**
 * The app's own Application for the tests. Robolectric calls onTerminate after each test, which a
 * device never does; the app's onTerminate ends the VM with System.exit, so here it does nothing.
 */
public class TestApplication extends QuarorixApplication {
	@Override
	public void onTerminate() {
	}
}
