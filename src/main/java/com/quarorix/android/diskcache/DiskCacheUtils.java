package com.quarorix.android.diskcache;

import android.content.Context;
import android.os.StatFs;

import java.io.File;

public final class DiskCacheUtils {
    private static final long MAX_SIZE = 100L * 1024 * 1024;

    private DiskCacheUtils() {
    }

    /**
     * The folder name under the app's cache directory on external storage, or on internal storage
     * when external is false. Null when external storage is not there.
     */
    public static File getCacheDirectory(Context context, String name, boolean external) {
        File root = external ? context.getExternalCacheDir() : context.getCacheDir();
        if (root == null) {
            return null;
        }
        return new File(root, name);
    }

    /**
     * A tenth of the space free where the directory lies, at most 100 MB; 0 when there is no
     * such directory or it cannot be made.
     */
    public static long calculateCacheSize(File directory) {
        if (directory == null || (!directory.isDirectory() && !directory.mkdirs())) {
            return 0L;
        }
        try {
            StatFs stat = new StatFs(directory.getAbsolutePath());
            long available = stat.getAvailableBytes();
            return Math.min(available / 10, MAX_SIZE);
        } catch (IllegalArgumentException e) {
            return 0L;
        }
    }
}
