/*
 * Turns a captured JPEG into a save request. It reads the JPEG orientation to choose the output
 * width and height, and when selectedId is 1 it crops and re-encodes a square. Then it hands the
 * bytes, pictureSaver's uri and path, the size and camera.thumbWidth to camera.sensorHelper,
 * updates free space and calls finish on the helper. processPhoto runs either directly or on a
 * background thread through doInBackground.
 */
package com.quarorix.android.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;

import com.quarorix.android.camera.JpegOrientation;
import com.quarorix.android.util.DensityUtils;

import java.io.ByteArrayOutputStream;

final class PhotoProcessTask extends AsyncTask<Void, Integer, Void> {

    byte[] jpegData;
    final MCamera camera;
    long selectedId;

    PhotoProcessTask(MCamera camera,
                     byte[] jpegData, long selectedId) {
        this.camera = camera;
        this.jpegData = jpegData;
        this.selectedId = selectedId;
    }

    protected final Void processPhoto() {
        Camera.Size pictureSize = camera.cameraParams.getPictureSize();
        int orientation = JpegOrientation.readOrientation(jpegData);
        int newLength;
        int rotation;

        // rotation holds the output width and newLength the height. With pictureRotation 90 and
        // orientation 0 the sum is not a multiple of 180, so a 4000x3000 picture is reported as
        // 3000 wide and 4000 high.
        if ((camera.pictureRotation + orientation) % 180 == 0) {
            rotation = pictureSize.width;
            newLength = pictureSize.height;
        } else {
            rotation = pictureSize.height;
            newLength = pictureSize.width;
        }

        // 选中第1项时裁成正方形
        if (selectedId == 1) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(jpegData, 0,
                    jpegData.length, options);
            String log = "scanned size .. options.size " + options.outWidth + ", " + options.outHeight;

            // Keeps the long side near 1024: 4000 / 1024 gives inSampleSize 3 by integer division,
            // and sides of 1024 or less keep 1.
            int maxLength = Math.max(options.outWidth, options.outHeight);
            int maxBitmapSize = 1024;
            options.inSampleSize = 1;
            if (maxBitmapSize < maxLength) {
                options.inSampleSize = (maxLength / maxBitmapSize);
            }

            options.inJustDecodeBounds = false;
            log = "sample size " + options.inSampleSize;

            Bitmap bitmap = BitmapFactory.decodeByteArray(jpegData,
                    0, jpegData.length, options);

            // After the full decode, outWidth and outHeight hold the decoded size, so the square
            // side starts from the short side of the scaled bitmap.
            int ridLength = Math.min(options.outWidth, options.outHeight);
            Camera.Size previewSize = camera.cameraParams.getPreviewSize();
            float cameraRatio = (float) previewSize.height / (float) previewSize.width;
            float realRatio = (float) options.outWidth / (float) options.outHeight;
            float vRatio = Math.min(realRatio, 1 / realRatio);
            log = "preview ratio: " + cameraRatio + ", camera ratio: " + vRatio;

            Matrix matrix = new Matrix();
            // Scales the side by how much squarer the picture is than the preview. A 4:3 picture
            // (0.75) over a 16:9 preview (0.5625) grows it by a third, and the clamp below keeps
            // it inside the bitmap.
            ridLength = (int) ((float) ridLength * (vRatio / cameraRatio));
            log = "rid length -> " + ridLength;

            int screenWidth = DensityUtils.getScreenWidth();
            int screenHeight = DensityUtils.getScreenHeight();
            // The gap dimen minus the preview's top margin offset is scaled into bitmap rows by
            // outHeight over the preview height; if the margin is at least dimen, the crop starts
            // at row 0.
            int dimen = screenHeight - screenWidth - DensityUtils.dpToPx(138.0F);
            int offset = (screenHeight - camera.previewView.getHeight()) / 2;
            dimen = dimen / 2;

            int yOffset = 0;

            if (dimen > offset) {
                yOffset = options.outHeight * (dimen - offset) / camera.previewView.getHeight();
            }

            ridLength = Math.min(ridLength, Math.min(bitmap.getWidth(), bitmap.getHeight()));
            // Clamps so ridLength rows starting at yOffset fit in the bitmap; the crop always
            // starts at column 0.
            yOffset = Math.max(0, Math.min(yOffset, bitmap.getHeight() - ridLength));
            Bitmap rectBitmap = Bitmap.createBitmap(bitmap, 0, yOffset,
                    ridLength, ridLength, matrix, true);
            bitmap.recycle();
            bitmap = rectBitmap;
            // The square side replaces both size values sent with the request.
            rotation = ridLength;
            newLength = ridLength;

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

            jpegData = out.toByteArray();
            bitmap.recycle();
        }

        Uri location = camera.pictureSaver.getResultUri();
        String fileName = camera.pictureSaver.getFilePath();

        camera.sensorHelper.enqueue(jpegData, location, fileName, rotation,
                newLength, camera.thumbWidth, orientation);
        camera.updateFreeSpace();
        camera.sensorHelper.finish();

        return null;
    }

    @Override
    protected final Void doInBackground(Void[] ignored) {
        return processPhoto();
    }
}
