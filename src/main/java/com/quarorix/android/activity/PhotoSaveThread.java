/*
 * Saves captured photos on its own thread, which the constructor starts. enqueue adds a request to
 * a queue of at most three and blocks while it is full. run saves the head request through
 * BucketIds.savePhoto; for the last request waiting it builds a thumbnail, stores it in
 * pendingPhoto and posts message 5 to camera.handler, then scans the file and opens
 * PhotoFilterActivity. This object's monitor guards queue and stopped, and lock guards
 * pendingPhoto. finish waits until every request is saved, applies the thumbnail on the camera's
 * thread, then stops and joins the worker.
 */
package com.quarorix.android.activity;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;

import com.quarorix.android.camera.BucketIds;
import com.quarorix.android.camera.CachedPhoto;
import com.quarorix.android.camera.CameraHelper;
import com.quarorix.android.service.CaptureSource;
import com.quarorix.android.util.BitmapUtils2;

import java.util.ArrayList;

final class PhotoSaveThread extends Thread {

    /**
     * A request stays here while it is saved and is removed only afterwards, so an empty queue
     * means every save has finished.
     */
    private ArrayList<CaptureRequest> queue = new ArrayList<CaptureRequest>();
    private Object lock = new Object();
    /**
     * Set by the worker and taken by applyPendingPhoto, so each thumbnail is shown at most once.
     */
    private CachedPhoto pendingPhoto;
    private static final int MAX_QUEUE_SIZE = 3;
    /**
     * run reads this only when the queue is empty, so requests enqueued before finish are still
     * saved.
     */
    private boolean stopped;
    final MCamera camera;

    public PhotoSaveThread(MCamera camera) {
        this.camera = camera;
        start();
    }

    /**
     * Saves one photo with the given fields and, like run, builds the thumbnail and opens the
     * filter screen.
     */
    private void openPhotoFilter(byte[] data, Uri location,
                                 String title, Location loc, int pixelsWidth, int pixelsHeight,
                                 int thumbnailWidth, int orientation) {
        boolean ok = BucketIds.savePhoto(camera.contentResolver, location, title,
                loc, orientation, data, pixelsWidth, pixelsHeight);

        if (ok || location.getScheme().equals("file")) {
            boolean isFinalSample;
            synchronized (this) {
                isFinalSample = queue.size() <= 1;
            }
            if (isFinalSample) {
                CachedPhoto photo = CachedPhoto.create(data, orientation,
                        Integer.highestOneBit(
                                (int) Math.ceil((double) pixelsWidth / thumbnailWidth)),
                        location);
                synchronized (lock) {
                    pendingPhoto = photo;
                    camera.handler.sendEmptyMessage(5);
                }
            }

            CameraHelper.scanPhoto(camera, location);

            Intent intent = new Intent();
            intent.putExtras(camera.cameraIntent);

            intent.putExtra("strPhotoPathUri", location);

            intent.putExtra("imageType", CaptureSource.Camara);

            intent.setClass(camera, PhotoFilterActivity.class);
            camera.startActivityForResult(intent, BitmapUtils2.REQUEST_CODE_PHOTO_FILTER);
        }
    }

    /**
     * Waits until the queue is empty, then shows the pending thumbnail, without stopping the
     * worker.
     */
    private void drainThenApply() {
        synchronized (this) {
            while (!queue.isEmpty()) {
                try {
                    wait();
                } catch (InterruptedException ie) {
                }
            }
        }
        applyPendingPhoto();
    }

    public final void finish() {
        synchronized (this) {
            while (queue.size() != 0) {
                try {
                    wait();
                } catch (InterruptedException ex) {
                    // ignore.
                }
            }
        }

        // Runs before stopping, so a thumbnail posted by the last save is applied even if message
        // 5 is still queued. Only on the camera's own thread: the square crop calls this from its
        // task, and there message 5 applies it, as views are touched on their thread only.
        if (Looper.myLooper() == camera.handler.getLooper()) {
            applyPendingPhoto();
        }

        synchronized (this) {
            stopped = true;
            notifyAll();
        }

        try {
            // Returns only after run has left its loop, so no save is still running once finish
            // returns.
            join();
        } catch (InterruptedException ex) {
            // ignore.
        }
    }

    public final void enqueue(byte[] data, Uri uri, String title,
                              int width, int height, int thumbnailWidth,
                              int orientation) {
        CaptureRequest r = new CaptureRequest();
        r.data = data;
        r.uri = uri;
        r.fileName = title;
        // Requests carry no location, so savePhoto gets null for them.
        r.location = null;
        r.width = width;
        r.height = height;
        r.targetSize = thumbnailWidth;
        r.rotation = orientation;

        synchronized (this) {
            // Blocks the caller while three requests wait, counting the one being saved; an
            // interrupt only makes the loop check again.
            while (queue.size() >= MAX_QUEUE_SIZE) {
                try {
                    wait();
                } catch (InterruptedException ex) {
                    // ignore.
                }
            }
            queue.add(r);
            notifyAll();  // Tell saver that it is time to save photo.
        }
    }

    public final void applyPendingPhoto() {
        CachedPhoto photo;
        synchronized (lock) {
            // Message 5 is posted and removed under the same lock, so the handler cannot apply
            // this thumbnail again after it is taken here.
            camera.handler.removeMessages(5);

            photo = pendingPhoto;
            pendingPhoto = null;
        }

        if (photo != null) {
            camera.latestPhoto = photo;
            camera.galleryButton.setThumbnail(camera.latestPhoto.getThumbnail());
        }
    }

    @Override
    public final void run() {
        while (true) {
            CaptureRequest r;
            synchronized (this) {
                if (queue.isEmpty()) {
                    // Wakes enqueue callers waiting for room and finish waiting for an empty
                    // queue.
                    notifyAll(); // Tell enqueuer that there is room on the queue.
                    if (stopped) return;
                    try {
                        wait(); // Wait for enqueued request.
                    } catch (InterruptedException ex) {
                        // ignore.
                    }
                    continue;
                }
                r = queue.get(0);
            }
            byte[] data = r.data;
            Uri uri = r.uri;
            String title = r.fileName;
            Location loc = r.location;
            int width = r.width, height = r.height;
            int targetSize = r.targetSize, rotation = r.rotation;
            boolean ok = BucketIds.savePhoto(camera.contentResolver, uri, title,
                    loc, rotation, data, width, height);

            // A failed save to a file uri still goes on to the thumbnail and the filter screen.
            if (ok || uri.getScheme().equals("file")) {
                boolean isFinalSample = false;
                synchronized (this) {
                    // Only the last request waiting builds a thumbnail, so a burst of shots posts
                    // one thumbnail, for the newest.
                    if (queue.size() <= 1) {
                        isFinalSample = true;
                    }
                }
                if (isFinalSample) {
                    // Thumbnail scale as a power of two: a width of 3000 over a target of 200 is
                    // 15 after ceil, and highestOneBit makes it 8.
                    CachedPhoto photo = CachedPhoto.create(data, rotation,
                            Integer.highestOneBit((int) Math.ceil((double) width / targetSize)),
                            uri);
                    synchronized (lock) {
                        pendingPhoto = photo;
                        camera.handler.sendEmptyMessage(5);
                    }
                }

                CameraHelper.scanPhoto(camera, uri);

                // The filter screen gets the camera's own intent extras plus the photo uri and
                // CaptureSource.Camara; its result returns under REQUEST_CODE_PHOTO_FILTER.
                Intent intent = new Intent();
                intent.putExtras(camera.cameraIntent);

                intent.putExtra("strPhotoPathUri", uri);

                intent.putExtra("imageType", CaptureSource.Camara);

                intent.setClass(camera, PhotoFilterActivity.class);
                camera.startActivityForResult(intent, BitmapUtils2.REQUEST_CODE_PHOTO_FILTER);
            }

            // Get out from the queue.
            synchronized (this) {
                queue.remove(0);
                // Wakes any enqueue waiting for room and any finish waiting for the queue to
                // empty.
                notifyAll();
            }
        }
    }

}
