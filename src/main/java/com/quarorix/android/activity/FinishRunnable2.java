package com.quarorix.android.activity;

/**
 * Closes the camera activity when run, so finishing can be posted to a handler or queue.
 */
final class FinishRunnable2 implements Runnable
{

	final MCamera camera;

	FinishRunnable2(MCamera mCamera) {
		camera = mCamera;
	}

	@Override
	public final void run() {
		camera.finish();
	}
}
