/*
 * Data for one queued photo save, filled by PhotoSaveThread.enqueue and read by its worker.
 */
package com.quarorix.android.activity;

import android.location.Location;
import android.net.Uri;

final class CaptureRequest {
    byte[] data;
    Uri uri;
    String fileName;
    Location location;
    int width;
    int height;
    int targetSize;
    int rotation;
}
