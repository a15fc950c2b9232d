package com.quarorix.android.activity;

import com.quarorix.android.camera.BucketIds;

/**
 * Resets BucketIds once, the first time the main thread's message queue goes idle.
 */
final class CameraIdleHandler implements android.os.MessageQueue.IdleHandler
{

	final MCamera camera;

	CameraIdleHandler(MCamera mCamera) {
		camera = mCamera;
	}

	@Override
	public final boolean queueIdle() {
		BucketIds.reset();
		// Returning false removes this handler from the queue after its first run.
		return false;
	}
}
