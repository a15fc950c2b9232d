// Stand-in for com.mixin.helper.media.VideoConverter (a native video converter, not served).
// Converting here copies the input file unchanged to the output path (the input path with
// ".converted.mp4" added), on a thread of its own, so the posting code goes on with the video as
// recorded; the Params (how to convert) are carried but not applied. deleteVideoFile really
// deletes the file, or the folder with all it holds, at the path it is given.
// Status of a conversion: 0 converting, 1 done, 2 failed, -1 not started.
package com.mixin.helper.media;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class VideoConverter {

	private static final int CONVERTING = 0;
	private static final int DONE = 1;
	private static final int FAILED = 2;
	private static final int NOT_STARTED = -1;

	/** How to convert a video (carried with the video: in drafts as JSON, in intents). */
	public static class Params implements Serializable {
		private static final long serialVersionUID = 1L;
	}

	/** The status of each conversion run in this process, by input path. */
	private static final Map<String, Integer> statuses = new HashMap<String, Integer>();

	private VideoConverter() {
	}

	/** Starts converting inputPath to getConvertedFilePath, unless that runs already. */
	public static void convertFileAsync(final String inputPath, final Params params) {
		synchronized (statuses) {
			Integer status = statuses.get(inputPath);
			if (status != null && status == CONVERTING) {
				return;
			}
			statuses.put(inputPath, CONVERTING);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean done = copy(new File(inputPath), new File(getConvertedFilePath(inputPath, params)));
				synchronized (statuses) {
					statuses.put(inputPath, done ? DONE : FAILED);
				}
			}
		}, "VideoConverter").start();
	}

	/** 0 converting, 1 done (also when an earlier run left the output), 2 failed, -1 not started. */
	public static int getStatus(String inputPath, Params params) {
		synchronized (statuses) {
			Integer status = statuses.get(inputPath);
			if (status != null) {
				return status;
			}
		}
		return new File(getConvertedFilePath(inputPath, params)).exists() ? DONE : NOT_STARTED;
	}

	public static String getConvertedFilePath(String inputPath, Params params) {
		return inputPath + ".converted.mp4";
	}

	/** Deletes the converted file of inputPath. */
	public static void clear(String inputPath, Params params) {
		synchronized (statuses) {
			statuses.remove(inputPath);
		}
		new File(getConvertedFilePath(inputPath, params)).delete();
	}

	/** Deletes the file or folder at path; true when nothing is left there. */
	public static boolean deleteVideoFile(String path) {
		File file = new File(path);
		delete(file);
		return !file.exists();
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/** Copies from to a part file, then renames it to to, so to is whole when it is there. */
	private static boolean copy(File from, File to) {
		File part = new File(to.getPath() + ".part");
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(from);
			out = new FileOutputStream(part);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.close();
			out = null;
			return part.renameTo(to);
		} catch (IOException e) {
			part.delete();
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
			}
		}
	}
}
