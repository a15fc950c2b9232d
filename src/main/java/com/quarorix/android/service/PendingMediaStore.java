package com.quarorix.android.service;

import android.content.Context;
import android.util.Log;

import com.quarorix.android.activity.QuarorixApplication;
import com.quarorix.android.video.model.pendingmedia.PendingMedia;
import com.quarorix.android.video.ui.PendingMediaFiles;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stores metadata about unfinished local Media drafts
 */
public final class PendingMediaStore {
    private static final String TAG = "PendingMediaStore";
    private static PendingMediaStore instance = null;
    /**
     * Captured when the class loads, so QuarorixApplication must already have an instance before
     * this class is first used.
     */
    private static final Context appContext = QuarorixApplication.getInstance()
            .getBaseContext();
    final Map<String, PendingMedia> pendingMedia = new ConcurrentHashMap<String, PendingMedia>();

    /**
     * Accessing an instance of the {@link PendingMediaStore}
     */
    public static PendingMediaStore getInstance() {
        if (instance == null) {
            instance = new PendingMediaStore();
        }
        return instance;
    }

    /**
     * If the path is for the rendered file we want to delete all pending files
     * for the share session
     * 
     * @param stitchedFilePath
     */
    public static void deleteRenderedFiles(String stitchedFilePath) {
        // Only paths inside the pending directory are handled, and the whole parent session folder
        // is deleted, not just the file. stitchedFilePath must not be null.
        if (stitchedFilePath.startsWith(PendingMediaFiles.getPendingDirectory(appContext))) {
            File sessionDirectory = new File(stitchedFilePath)
                    .getParentFile();
            if (sessionDirectory != null) {
                Log.v(TAG, "Finished configure, render is done, deleting clips & stitched file: "
                        + sessionDirectory.getName());
                PendingMediaFiles.deleteFiles(sessionDirectory.getPath(), true);
            }
        }
    }

    public static void savePending() {
    }

    public static void clearPending() {
        getInstance().pendingMedia.clear();
    }

    /**
     * Iterates the pending folder and returns the first non-empty session
     * folder that holds no rendered file; empty session folders are deleted
     */
    public static PendingMedia findPendingMedia() {
        PendingMedia pendingMedia = null;
        File pendingFolder = new File(
                PendingMediaFiles.getPendingDirectory(appContext));
        // listFiles() returns null when the folder is missing or is not a directory, so both cases
        // return null.
        File[] children = pendingFolder.listFiles();
        if (pendingFolder.exists()) {
            if (children != null) {
                for (File child : children) {
                    final File[] listFiles = child.listFiles();
                    boolean shouldDeleteSession = false;
                    // A session qualifies when it has at least one entry and none of them is a
                    // rendered file. A session that holds a rendered file is skipped.
                    if (listFiles != null && listFiles.length > 0) {
                        shouldDeleteSession = true;
                        for (File file : listFiles) {
                            if (PendingMediaFiles.isRenderedFile(file)) {
                                shouldDeleteSession = false;
                                break;
                            }
                        }
                    } else {
                        // Empty session folders and plain files, for which listFiles() is null,
                        // are removed here.
                        child.delete();
                    }
                    if (shouldDeleteSession) {
                        String pendingMediaId = child.getName();
                        // The folder name is used as the session name, and only the first
                        // qualifying folder is returned.
                        pendingMedia = PendingMedia.fromSessionName(pendingMediaId);
                        pendingMedia.setSessionName(pendingMediaId);
                        break;
                    }
                }
            }
        }
        return pendingMedia;
    }

    public static void initialize() {
    }

    public static void release() {
    }

}
