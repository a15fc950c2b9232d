package com.quarorix.android;

import com.quarorix.android.activity.QuarorixApplication;

/**
 * The app's own Application for the tests. Robolectric creates it for each test in one VM, and
 * calls onTerminate after each test, which a device never does:
 * - the app's onTerminate ends the VM with System.exit, so here it does nothing;
 * - the app's crash handler wraps the VM's default handler once per process, so each creation
 *   here starts again from the handler the VM had.
 */
public class TestApplication extends QuarorixApplication {
	private static final Thread.UncaughtExceptionHandler VM_HANDLER = Thread.getDefaultUncaughtExceptionHandler();

	@Override
	public void onCreate() {
		Thread.setDefaultUncaughtExceptionHandler(VM_HANDLER);
		super.onCreate();
	}

	@Override
	public void onTerminate() {
	}
}
