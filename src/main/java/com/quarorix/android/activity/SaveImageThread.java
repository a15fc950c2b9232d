package com.quarorix.android.activity;

import android.content.ContentResolver;
import android.net.Uri;

import com.quarorix.android.camera.BucketIds;
import com.quarorix.android.camera.CameraHelper;

/**
 * Inserts the media entry for a captured picture on its own worker thread. A caller hands in a job
 * with submit, and the thread replaces any uncollected entry with a new one. getResultUri blocks
 * until that work is done and takes ownership of the URI. Because all three methods synchronize on
 * this object and wait releases the monitor, the loop and callers take turns. The thread starts
 * itself in the constructor, and finish ends the loop.
 */
final class SaveImageThread extends Thread
{

	public SaveImageThread()
	{
		resolver = null;
		height = 0;
		width = 0;
		timestamp = 0L;
		busy = false;
		finished = false;
		uri = null;
		start();
	}

	private void insertImage()
	{
		// The file path is built from the capture time and kept so getFilePath can return it.
		path = CameraHelper.buildFilePath(timestamp);
		uri = BucketIds.insertMedia(resolver, path, timestamp, width, height);
	}

	/**
	 * Only an entry never taken by getResultUri is still held here, so this removes pictures
	 * nobody collected.
	 */
	private void deleteImage()
	{
		if (uri != null)
		{
			BucketIds.deleteMedia(resolver, uri);
			uri = null;
		}
	}

	public final synchronized Uri getResultUri()
	{
		// Waits while a submitted job is pending, so the caller gets the entry from its own submit
		// and not a stale one.
		while (busy) 
		{
			try
			{
				wait();
			} catch (InterruptedException e) { }
		}
		Uri result = uri;
		// Clearing the field hands the entry to the caller, so the next job or finish will not
		// delete it.
		uri = null;
		return result;
	}

	public final synchronized void submit(ContentResolver contentResolver, long captureTime, int pictureWidth, int pictureHeight, int rotation)
	{
		// width and height are swapped when the rotation is not a multiple of 180 degrees
		int rotatedHeight = pictureHeight;
		// Example: a 4000x3000 picture at rotation 90 gives rotatedHeight 4000, and since 3000
		// differs, the width becomes 3000, so it is stored as 3000x4000; at rotation 0 or 180 it
		// stays 4000x3000.
		if (rotation % 180 != 0)
			rotatedHeight = pictureWidth;
		pictureWidth = pictureHeight == rotatedHeight ? pictureWidth : pictureHeight;
		// busy is set before notifyAll, so the woken loop sees a job to run.
		busy = true;
		resolver = contentResolver;
		timestamp = captureTime;
		width = pictureWidth;
		height = rotatedHeight;
		notifyAll();
	}

	public final synchronized String getFilePath()
	{
		return path;
	}

	public final synchronized void finish()
	{
		finished = true;
		notifyAll();
	}

	@Override
	public final synchronized void run()
	{
		do
		{
			// finish wins over a pending job: once finished is set, the loop exits without doing
			// the job.
			if (finished)
				break;
			if (!busy)
				try
				{
					wait();
				} catch (InterruptedException e) { }
			else
			{
				deleteImage();
				insertImage();
				busy = false;
				notifyAll();
			}
		}while (true);
		// On exit, an entry that was inserted but never collected is removed.
		deleteImage();
	}

	private String path;
	private ContentResolver resolver;
	private int height;
	private int width;
	private long timestamp;
	private boolean busy;
	private boolean finished;
	private Uri uri;
}
