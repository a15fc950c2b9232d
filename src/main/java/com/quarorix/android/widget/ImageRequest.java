/*
 * Mutable record of one image request. The caller fills it in, a task sets result, and
 * ImageLoadHandler reads it.
 */
package com.quarorix.android.widget;

import android.widget.TextView;

final class ImageRequest {
    final ImageLoader loader;
    public String url;
    public String key;
    public int width;
    public int height;
    public boolean isVideo;
    public boolean useCache;
    public ImageCallback listener;
    public Object result;
    public boolean autoRotate;
    public TextView view;

    public ImageRequest(ImageLoader loader) {
        this.loader = loader;
        url = "";
        listener = null;
        result = null;
    }
}
