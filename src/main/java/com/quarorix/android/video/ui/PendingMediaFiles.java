package com.quarorix.android.video.ui;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.IOException;

/**
 * Files of the camcorder sessions: each session has a folder in the pending directory that holds
 * its clips and, once stitched, the rendered video (named "...-stitched.mp4").
 */
public final class PendingMediaFiles {
	private static final String PENDING_DIR = "pending";
	private static final String RENDERED_SUFFIX = "-stitched.mp4";

	private PendingMediaFiles() {
	}

	/**
	 * The pending directory, in the app's folder on external storage.
	 */
	public static String getPendingDirectory(Context context) {
		return new File(context.getExternalFilesDir(null), PENDING_DIR).getPath();
	}

	/**
	 * Throws when external storage cannot take a recording.
	 */
	public static void ensureStorage(Context context) {
		if (context.getExternalFilesDir(null) == null) {
			throw new IllegalStateException("没有可用的存储空间");
		}
		File dir = new File(getPendingDirectory(context));
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IllegalStateException("无法创建视频目录");
		}
	}

	/**
	 * Clips are kept only while external storage is there.
	 */
	public static boolean isCacheEnabled(Context context) {
		return context.getExternalFilesDir(null) != null;
	}

	public static boolean isCameraAvailable(Context context) {
		return Camera.getNumberOfCameras() > 0;
	}

	/**
	 * Makes the session's folder and returns its path. The folder does not depend on the camera
	 * the session starts with.
	 */
	public static String createSessionFilePath(String sessionName, int cameraId, Context context) {
		File dir = new File(getPendingDirectory(context), sessionName);
		dir.mkdirs();
		return dir.getPath();
	}

	/**
	 * A new clip file in the session's folder, named after the time.
	 */
	public static String createOutputFilePath(String sessionName, Context context) {
		File dir = new File(getPendingDirectory(context), sessionName);
		dir.mkdirs();
		return new File(dir, System.currentTimeMillis() + ".mp4").getPath();
	}

	public static boolean isRenderedFile(File file) {
		return file.getName().endsWith(RENDERED_SUFFIX);
	}

	/**
	 * The length of the video in ms; throws when the file is no readable video.
	 */
	public static long getFileDuration(String path) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
		} finally {
			try {
				retriever.release();
			} catch (IOException e) {
			}
		}
	}

	public static long getFileDuration(File file) {
		return getFileDuration(file.getPath());
	}

	public static void deleteFile(String path) {
		new File(path).delete();
	}

	/**
	 * Deletes the file, or the folder with everything in it. Rendered videos are kept unless
	 * includeRendered is set (a draft may still use them), and a folder is kept while it holds one.
	 */
	public static void deleteFiles(String path, boolean includeRendered) {
		File file = new File(path);
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFiles(child.getPath(), includeRendered);
			}
		}
		if (includeRendered || !isRenderedFile(file)) {
			file.delete();
		}
	}
}
