/*
 * Builds an upright thumbnail of the newest camera picture from one of three sources: a JPEG in
 * memory, a file the app saved, or the media store's newest JPEG row in the camera bucket. Every
 * route ends in the private constructor, which rotates the bitmap by the given orientation and
 * keeps only the result. The factories report failure through null or a status code instead of
 * throwing, so callers must check these.
 */
package com.quarorix.android.camera;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The thumbnail of the newest picture, as the gallery button of the camera screens shows it.
 */
public final class CachedPhoto {
    private static final String TAG = "CachedPhoto";
    /**
     * The file in the app's files directory that may hold the last thumbnail: the uri as UTF, then
     * the bitmap.
     */
    private static final String LAST_THUMB_FILENAME = "last_thumb";
    /**
     * queryLatest results.
     */
    public static final int THUMBNAIL_NOT_FOUND = 0;
    public static final int THUMBNAIL_FOUND = 1;
    public static final int THUMBNAIL_DELETED = 2;

    /**
     * Never null in the shown factories, since each one checks its bitmap first; it stays
     * unrotated when rotating failed.
     */
    private final Bitmap bitmap;

    private CachedPhoto(Bitmap bitmap, int orientation) {
        this.bitmap = rotate(bitmap, orientation);
    }

    public Bitmap getThumbnail() {
        return bitmap;
    }

    private static Bitmap rotate(Bitmap bitmap, int orientation) {
        // Zero means upright, so the bitmap is returned as is, with no copy.
        if (orientation == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix m = new Matrix();
        // Turns about the centre; a 160x120 bitmap at 90 pivots on (80, 60), and createBitmap fits
        // the result into a 120x160 bitmap.
        m.setRotate(orientation, bitmap.getWidth() * 0.5f, bitmap.getHeight() * 0.5f);
        try {
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            // The source is recycled only once the copy exists, so the failure path below can
            // still return it.
            bitmap.recycle();
            return rotated;
        } catch (Throwable t) {
            Log.w(TAG, "Failed to rotate thumbnail", t);
        }
        return bitmap;
    }

    /**
     * Decodes the JPEG at 1/inSampleSize and turns it upright.
     */
    public static CachedPhoto create(byte[] jpeg, int orientation, int inSampleSize, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        // An inSampleSize of 4 decodes a 4000x3000 JPEG to about 1000x750; the decoder returns
        // null for bytes it cannot read.
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
        if (bitmap == null) {
            return null;
        }
        return new CachedPhoto(bitmap, orientation);
    }

    /**
     * Reads the thumbnail kept in the given directory; null when there is none or its picture is
     * gone.
     */
    public static CachedPhoto loadFromDirectory(File dir, ContentResolver resolver) {
        File file = new File(dir, LAST_THUMB_FILENAME);
        if (!file.exists()) {
            return null;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
            // The uri is read first, so the bitmap after it is decoded only once its picture is
            // known to still exist.
            Uri uri = Uri.parse(in.readUTF());
            if (!isUriValid(uri, resolver)) {
                return null;
            }
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // The saved bitmap counts as already upright, hence orientation 0.
            return bitmap == null ? null : new CachedPhoto(bitmap, 0);
        } catch (IOException e) {
            Log.i(TAG, "Fail to load bitmap. " + e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private static boolean isUriValid(Uri uri, ContentResolver resolver) {
        try {
            // Opening the file is the test: a deleted picture throws, and any exception, including
            // a NullPointerException from a null descriptor, counts as invalid.
            resolver.openFileDescriptor(uri, "r").close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Looks up the newest picture of the camera bucket. Returns 1 with result[0] set, 0 when there
     * is no picture, and 2 when the newest picture has no thumbnail (it was deleted).
     */
    public static int queryLatest(ContentResolver resolver, CachedPhoto[] result) {
        Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Uri query = baseUri.buildUpon().appendQueryParameter("limit", "1").build();
        String[] projection = {MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.ORIENTATION};
        String selection = MediaStore.Images.ImageColumns.MIME_TYPE + "='image/jpeg' AND "
                + MediaStore.Images.ImageColumns.BUCKET_ID + "=?";
        // Ties on DATE_TAKEN go to the higher _ID, so the first row is the newest even where the
        // limit parameter is ignored.
        String order = MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC," + MediaStore.Images.ImageColumns._ID + " DESC";
        Cursor cursor = null;
        long id;
        int orientation;
        try {
            // DEFAULT_BUCKET_ID keeps the results to the camera directory.
            cursor = resolver.query(query, projection, selection, new String[]{BucketIds.DEFAULT_BUCKET_ID}, order);
            if (cursor == null || !cursor.moveToFirst()) {
                return THUMBNAIL_NOT_FOUND;
            }
            // Columns are read by position, matching the projection: 0 is _ID, 1 is ORIENTATION.
            id = cursor.getLong(0);
            orientation = cursor.getInt(1);
        } catch (Exception e) {
            Log.i(TAG, "Fail to query the latest picture. " + e);
            return THUMBNAIL_NOT_FOUND;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Runs after the cursor is closed; it can block while the provider produces the thumbnail.
        Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(resolver, id,
                MediaStore.Images.Thumbnails.MINI_KIND, null);
        if (bitmap == null) {
            return THUMBNAIL_DELETED;
        }
        // Written only on success; result needs at least one slot and keeps its old contents when
        // 0 or 2 is returned.
        result[0] = new CachedPhoto(bitmap, orientation);
        return THUMBNAIL_FOUND;
    }
}
