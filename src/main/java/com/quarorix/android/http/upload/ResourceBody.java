package com.quarorix.android.http.upload;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Uploads a raw app resource, named by a path "android_res://" followed by its resource id.
 */
public final class ResourceBody implements UploadSource {
    private final Context context;
    private final int resId;

    public ResourceBody(Context context, String path) {
        this.context = context;
        this.resId = Integer.parseInt(path.substring("android_res://".length()));
    }

    /**
     * A resource stream reports its whole remaining length as available.
     */
    @Override
    public final long getLength() {
        InputStream in = openStream();
        try {
            return in.available();
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final String getName() {
        return context.getResources().getResourceEntryName(resId);
    }

    @Override
    public final InputStream openStream() {
        return context.getResources().openRawResource(resId);
    }
}
