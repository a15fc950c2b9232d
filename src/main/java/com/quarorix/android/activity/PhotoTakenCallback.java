/*
 * Takes the camera's JPEG and passes it to a PhotoProcessTask with the id of the selected aspect
 * item.
 */
package com.quarorix.android.activity;

import android.hardware.Camera;

final class PhotoTakenCallback implements Camera.PictureCallback {

    final MCamera camera;

    private PhotoTakenCallback(MCamera camera) {
        this.camera = camera;
    }

    PhotoTakenCallback(MCamera camera, byte ignored) {
        this(camera);
    }

    @Override
    public final void onPictureTaken(byte[] jpeg, Camera mCamera) {
        // Pictures that arrive after the camera is paused are dropped.
        if (camera.paused) {
            return;
        }

        long aspectId = camera.aspectGallery.getSelectedItemId();
        PhotoProcessTask task = new PhotoProcessTask(camera, jpeg, aspectId);

        // 选中第1项时在后台裁图
        if (aspectId == 1) {
            task.execute();
        } else {
            // For any other aspect item, processing runs directly on the callback's thread.
            task.processPhoto();
        }
    }
}
