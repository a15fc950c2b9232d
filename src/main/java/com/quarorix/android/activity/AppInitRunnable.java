/*
 * Sets up crash handling for the application: initialises the shared CrashHandler with the
 * application context, and starts Crashlytics only when the build is not debuggable.
 */
package com.quarorix.android.activity;

import com.crashlytics.android.Crashlytics;

final class AppInitRunnable implements Runnable {

	final QuarorixApplication application;
	
	AppInitRunnable(QuarorixApplication application){
		this.application = application;
	}
	
	@Override
	public final void run() {
		CrashHandler.getInstance().init(application.getApplicationContext());
		if(!application.isDebuggable()){
			Crashlytics.start(application.getApplicationContext());
		}
	}

}
