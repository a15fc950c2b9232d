package com.quarorix.android.activity;

import com.quarorix.android.camera.CameraHelper;
import com.quarorix.android.camera.CameraOpenException;
import com.quarorix.android.camera.CameraUnavailableException;

/**
 * Opens the camera off the UI thread and prepares it for preview, checking a volatile cancel flag
 * between steps so a cancel stops the sequence at the next check.
 */
final class CameraOpenThread extends Thread
{

	/**
	 * Volatile, so a cancel() from another thread is seen by the running thread without locking.
	 */
	private volatile boolean cancelled;
	final MCamera camera;

	private CameraOpenThread(MCamera mCamera)
	{
		super();
		camera = mCamera;
	}

	/**
	 * The byte argument is not read; it only selects this constructor.
	 */
	CameraOpenThread(MCamera mCamera, byte ignored)
	{
		this(mCamera);
	}

	public final void cancel()
	{
		cancelled = true;
	}

	@Override
	public final void run()
	{
		try
		{
			if (cancelled)
				return;
			camera.camera = CameraHelper.openCamera(camera, camera.cameraId);
			camera.cameraParams = camera.camera.getParameters();
			// Waits on openCondition before capabilities are read, so that step only runs once the
			// condition is opened.
			camera.openCondition.block();
			camera.readCameraCapabilities();
			if (cancelled)
				return;
			// Each cancel check sits between costly steps, so after a cancel the camera is opened
			// but no parameters are applied and the preview is not started.
			camera.applyCameraParams(-1);
			if (cancelled)
				return;
			camera.startPreview();
		} catch (CameraOpenException e)
		{
			// Both open failures end up in the same flag, so the camera screen cannot tell one
			// from the other.
			camera.cameraPermissionDenied = true;
		} catch (CameraUnavailableException e)
		{
			camera.cameraPermissionDenied = true;
		}
	}
}
