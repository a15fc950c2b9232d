package com.quarorix.android.camera;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Where the camera's pictures go: the DCIM/Camera directory, its media-store bucket, and the
 * free space there.
 */
public final class BucketIds {
    private static final String TAG = "BucketIds";
    public static final String DCIM = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString();
    public static final String DIRECTORY = DCIM + "/Camera";
    /**
     * The media store's bucket id of DIRECTORY (the hash of its lower-case path).
     */
    public static final String DEFAULT_BUCKET_ID = String.valueOf(DIRECTORY.toLowerCase().hashCode());
    /**
     * getAvailableSpace results: no storage, storage being prepared, size unreadable.
     */
    public static final long UNAVAILABLE = -1L;
    public static final long PREPARING = -2L;
    public static final long UNKNOWN_SIZE = -3L;

    private BucketIds() {
    }

    /**
     * Makes sure the camera directory exists again, e.g. after the card was emptied while the
     * camera was open.
     */
    public static void reset() {
        File dir = new File(DIRECTORY);
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "Failed to create " + dir.getPath());
        }
    }

    public static long getAvailableSpace() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_CHECKING.equals(state)) {
            return PREPARING;
        }
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            return UNAVAILABLE;
        }
        File dir = new File(DIRECTORY);
        dir.mkdirs();
        if (!dir.isDirectory() || !dir.canWrite()) {
            return UNAVAILABLE;
        }
        try {
            StatFs stat = new StatFs(DIRECTORY);
            return stat.getAvailableBlocks() * (long) stat.getBlockSize();
        } catch (Exception e) {
            Log.i(TAG, "Fail to access external storage", e);
        }
        return UNKNOWN_SIZE;
    }

    /**
     * Adds a row for a picture not yet written, so it has its content uri at once. Where the media
     * store takes no row, the file's own uri stands in.
     */
    public static Uri insertMedia(ContentResolver resolver, String path, long timestamp, int width, int height) {
        String name = new File(path).getName();
        ContentValues values = new ContentValues(9);
        values.put(MediaStore.Images.ImageColumns.TITLE, name.substring(0, name.lastIndexOf('.')));
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, name);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, timestamp);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.DATA, path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            values.put(MediaStore.Images.ImageColumns.WIDTH, width);
            values.put(MediaStore.Images.ImageColumns.HEIGHT, height);
        }
        Uri uri = null;
        try {
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Throwable th) {
            Log.e(TAG, "Failed to insert image " + th);
        }
        if (uri == null) {
            uri = Uri.fromFile(new File(path));
        }
        return uri;
    }

    public static void deleteMedia(ContentResolver resolver, Uri uri) {
        try {
            resolver.delete(uri, null, null);
        } catch (Throwable th) {
            Log.e(TAG, "Failed to delete image: " + uri);
        }
    }

    /**
     * Writes the JPEG to path (through a temporary file) and fills in the row made by
     * insertMedia. Returns false when the file could not be written or the row not updated.
     */
    public static boolean savePhoto(ContentResolver resolver, Uri uri, String path, Location location,
                                    int orientation, byte[] jpeg, int width, int height) {
        File file = new File(path);
        File tmp = new File(path + ".tmp");
        FileOutputStream out = null;
        try {
            file.getParentFile().mkdirs();
            out = new FileOutputStream(tmp);
            out.write(jpeg);
            out.close();
            out = null;
            if (!tmp.renameTo(file)) {
                return false;
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to write image", e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
        ContentValues values = new ContentValues(7);
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, orientation);
        values.put(MediaStore.Images.ImageColumns.SIZE, jpeg.length);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            values.put(MediaStore.Images.ImageColumns.WIDTH, width);
            values.put(MediaStore.Images.ImageColumns.HEIGHT, height);
        }
        if (location != null) {
            values.put(MediaStore.Images.ImageColumns.LATITUDE, location.getLatitude());
            values.put(MediaStore.Images.ImageColumns.LONGITUDE, location.getLongitude());
        }
        try {
            return resolver.update(uri, values, null, null) > 0;
        } catch (Throwable th) {
            Log.e(TAG, "Failed to update image " + th);
        }
        return false;
    }
}
