package com.quarorix.android.service;

import com.quarorix.android.http.upload.ByteArrayUploadSource;
import com.quarorix.android.http.upload.ContentDescriptor;
import com.quarorix.android.http.upload.MultipartBody;
import com.quarorix.android.http.upload.ProgressHttpEntity;
import com.quarorix.android.http.upload.StreamUploadSource;
import com.quarorix.android.http.upload.ContentPart;
import com.quarorix.android.transaction.http.HttpRequest;
import com.quarorix.android.upload.UploadTask;

import java.io.IOException;
import java.io.InputStream;

public final class PhotoUploadHelper {
    static PhotoUploadHelper instance = null;
    PhotoUploadHelper() {
    }

    /**
     * Builds a multipart POST with the upload stream as the "Filedata" part. A null originIs, or
     * fewer than 66560 bytes reported by available(), leaves out the Exif part.
     */
    private static HttpRequest buildUploadRequest(InputStream originIs, InputStream uploadIs, String uploadURL,
            UploadTask task) throws IOException {
        ContentPart fileBody = new ContentPart("Filedata",
                new StreamUploadSource(uploadIs, "upPicFile"), null, "UTF-8");
        MultipartBody multipart = new MultipartBody(
                new ContentDescriptor[] { fileBody });
        // available() is only an estimate of the bytes readable without blocking, so this check is
        // based on that estimate.
        boolean writeExif = (originIs != null && originIs.available() >= 66560);
        if (writeExif) {
            byte[] version = new byte[66560];
            int off = 0;
            int n;
            while (off < version.length
                    && (n = originIs.read(version, off, version.length - off)) > 0) {
                off += n;
            }
            // The second part carries the first 66560 bytes read from originIs under the
            // "Exifdata" field.
            ByteArrayUploadSource versionBAUS = new ByteArrayUploadSource("Exifdata", version);
            ContentPart versionBody = new ContentPart("Exifdata", versionBAUS, null, "UTF-8");
            //多一个Exif数据用于保存图片的exif信息
            multipart = new MultipartBody(new ContentDescriptor[] { fileBody,
                    versionBody });
        }
        HttpRequest uploadRequest = new HttpRequest(uploadURL, "POST");
        // The task is handed to the entity together with the multipart body.
        uploadRequest.setEntity(new ProgressHttpEntity(multipart, task));
        return uploadRequest;
    }

    /**
     * Creates the single instance on first call and returns the same one after that.
     */
    public static PhotoUploadHelper getInstance() {
        if (instance == null) {
            instance = new PhotoUploadHelper();
        }
        return instance;
    }
}
