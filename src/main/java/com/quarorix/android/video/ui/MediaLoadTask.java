/*
 * Loads the media shown as the fragment's preview thumbnail off the main thread. doInBackground
 * first tries media stored in the activity's files directory, then falls back to the latest entry
 * queried through the content resolver. onPostExecute runs on the main thread, writes the result
 * into the fragment's latestMedia and refreshes the thumbnail. loadMedia and applyMedia repeat the
 * same two steps as private methods.
 */
package com.quarorix.android.video.ui;

import android.content.ContentResolver;
import android.os.AsyncTask;

import com.quarorix.android.camera.CachedPhoto;

final class MediaLoadTask extends AsyncTask {
    /**
     * Set to true and assigned nowhere else in this class, so the files-directory lookup always
     * runs first.
     */
    private boolean loadStoredMedia = true;
    /**
     * Supplies the activity, the content resolver and the files directory, and receives the loaded
     * media.
     */
    final CamcorderFragment fragment;

    public MediaLoadTask(CamcorderFragment fragment) {
        super();
        this.fragment = fragment;
    }
    private CachedPhoto loadMedia() {
        Object videoItem = null;
        ContentResolver resolver = this.fragment.getActivity().getContentResolver();
        CachedPhoto storedMedia = null;
        if (this.loadStoredMedia) {
            storedMedia = CachedPhoto.loadFromDirectory(this.fragment.getActivity().getFilesDir(), resolver);
        }
        // A cancel during the directory lookup returns null before the resolver query runs.
        if (this.isCancelled()) return (CachedPhoto) videoItem;
        if (storedMedia != null) {
            videoItem = storedMedia;
            return (CachedPhoto) videoItem;
        }
        CachedPhoto[] cachedPhotos = new CachedPhoto[1];
        // The one-element array gives queryLatest a slot to fill. A deleted result cancels the
        // task and the method returns null.
        switch (CachedPhoto.queryLatest(resolver, cachedPhotos)) {
            case CachedPhoto.THUMBNAIL_FOUND: {
                videoItem = cachedPhotos[0];
                break;
            }
            case CachedPhoto.THUMBNAIL_NOT_FOUND: {
                break;
            }
            case CachedPhoto.THUMBNAIL_DELETED: {
                this.cancel(true);
                break;
            }
        }
        return (CachedPhoto) videoItem;
    }

    private void applyMedia(CachedPhoto cachedPhoto) {
        // A cancelled task leaves the fragment's current media untouched.
        if (this.isCancelled()) return;
        this.fragment.latestMedia = cachedPhoto;
        this.fragment.updatePreviewThumbnail(true);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        Object videoItem = null;
        ContentResolver resolver = this.fragment.getActivity().getContentResolver();
        CachedPhoto storedMedia = null;
        if (this.loadStoredMedia) {
            storedMedia = CachedPhoto.loadFromDirectory(this.fragment.getActivity().getFilesDir(), resolver);
        }
        // A cancel that arrives while the stored media loads returns null and skips the resolver
        // query.
        if (this.isCancelled()) return (CachedPhoto) videoItem;
        if (storedMedia != null) {
            videoItem = storedMedia;
            return (CachedPhoto) videoItem;
        }
        CachedPhoto[] cachedPhotos = new CachedPhoto[1];
        // THUMBNAIL_FOUND takes slot 0, and THUMBNAIL_NOT_FOUND leaves null. THUMBNAIL_DELETED
        // cancels the task, so AsyncTask calls onCancelled instead of onPostExecute.
        switch (CachedPhoto.queryLatest(resolver, cachedPhotos)) {
            case CachedPhoto.THUMBNAIL_FOUND: {
                videoItem = cachedPhotos[0];
                break;
            }
            case CachedPhoto.THUMBNAIL_NOT_FOUND: {
                break;
            }
            case CachedPhoto.THUMBNAIL_DELETED: {
                this.cancel(true);
                break;
            }
        }
        return (CachedPhoto) videoItem;
    }

    @Override
    protected final void onPostExecute(Object object) {
        // doInBackground returns only a CachedPhoto or null, so this cast holds.
        CachedPhoto cachedPhoto = (CachedPhoto) object;
        // Nothing is written when cancelled, so any earlier latestMedia stays in place.
        if (this.isCancelled()) return;
        this.fragment.latestMedia = cachedPhoto;
        this.fragment.updatePreviewThumbnail(true);
    }
}
