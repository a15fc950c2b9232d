/*
 * Upload stages, used by PendingMedia for its server and target states.
 */
package com.quarorix.android.video.model.pendingmedia;

public enum UploadState {
    NOT_UPLOADED, UPLOADED, CONFIGURED, CREATED_MEDIA, UPLOADED_VIDEO
}
