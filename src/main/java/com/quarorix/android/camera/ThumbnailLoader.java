package com.quarorix.android.camera;

import android.content.ContentResolver;

/**
 * Finds the thumbnail for the gallery button of the camera screens.
 */
public final class ThumbnailLoader {

    private ThumbnailLoader() {
    }

    /**
     * The thumbnail of the newest camera picture, or null when there is none.
     */
    public static CachedPhoto getLastThumbnail(ContentResolver resolver) {
        CachedPhoto[] result = new CachedPhoto[1];
        if (CachedPhoto.queryLatest(resolver, result) == CachedPhoto.THUMBNAIL_FOUND) {
            return result[0];
        }
        return null;
    }
}
