/*
 * Finds the newest photo off the main thread so MCamera can show its thumbnail. It first tries a
 * cached photo kept in the app's files directory, then asks the content resolver for the latest
 * one. Back on the main thread, the result goes into camera.latestPhoto and updateThumbnail(true)
 * runs, unless the task was cancelled.
 */
package com.quarorix.android.activity;

import android.content.ContentResolver;
import android.os.AsyncTask;

import com.quarorix.android.camera.CachedPhoto;

final class CameraInitTask extends AsyncTask<Void, Void, CachedPhoto> {

    final MCamera camera;
    /**
     * Starts true and is not changed in this class, so the files-directory cache is tried first.
     */
    private boolean useFileCache = true;

    public CameraInitTask(MCamera camera) {
        this.camera = camera;
    }

    /**
     * Runs the same lookup as doInBackground and returns the cached photo, the queried photo or
     * null.
     */
    private CachedPhoto loadCachedPhoto() {
        ContentResolver resolver = camera.getContentResolver();
        CachedPhoto photo;

        if (useFileCache) {
            photo = CachedPhoto.loadFromDirectory(camera.getFilesDir(), resolver);
        } else {
            photo = null;
        }

        // If the task is cancelled during the disk read, the resolver query is skipped and the
        // result is null.
        if (!isCancelled()) {
            if (photo != null) {
                return photo;
            }

            CachedPhoto[] result = new CachedPhoto[1];
            int code = CachedPhoto.queryLatest(resolver, result);

            switch (code) {
                case CachedPhoto.THUMBNAIL_NOT_FOUND:
                    return null;

                case CachedPhoto.THUMBNAIL_FOUND:
                    return result[0];

                case CachedPhoto.THUMBNAIL_DELETED:
                    cancel(true);
                    return null;
            }
        }

        return null;
    }

    /**
     * Same steps as onPostExecute: it sets latestPhoto and refreshes the thumbnail only while the
     * task is not cancelled.
     */
    private void applyPhoto(CachedPhoto photo) {
        if (!isCancelled()) {
            camera.latestPhoto = photo;
            camera.updateThumbnail(true);
        }
    }

    @Override
    protected final CachedPhoto doInBackground(Void[] params) {
        ContentResolver resolver = camera.getContentResolver();
        CachedPhoto photo;

        if (useFileCache) {
            photo = CachedPhoto.loadFromDirectory(camera.getFilesDir(), resolver);
        } else {
            photo = null;
        }

        if (!isCancelled()) {
            if (photo != null) {
                return photo;
            }

            CachedPhoto[] result = new CachedPhoto[1];
            int code = CachedPhoto.queryLatest(resolver, result);

            // THUMBNAIL_FOUND returns the filled result[0] and THUMBNAIL_NOT_FOUND returns null.
            // THUMBNAIL_DELETED cancels the task, so onPostExecute is skipped and the thumbnail
            // stays as it was.
            switch (code) {
                case CachedPhoto.THUMBNAIL_NOT_FOUND:
                    return null;

                case CachedPhoto.THUMBNAIL_FOUND:
                    return result[0];

                case CachedPhoto.THUMBNAIL_DELETED:
                    cancel(true);
                    return null;
            }
        }

        // A cancel before the query, or a code other than the three handled, ends here with null.
        return null;
    }

    @Override
    protected final void onPostExecute(CachedPhoto result) {
        if (!isCancelled()) {
            camera.latestPhoto = result;
            camera.updateThumbnail(true);
        }
    }
}
