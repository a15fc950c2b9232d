/*
 * Shared view of a media item: its type and title.
 */
package com.quarorix.android.video.model.media;

public interface Media {
    MediaType getMediaType();
    String getTitle();
}
