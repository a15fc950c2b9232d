/*
 * Background job that resolves one image request and fans the result out to every request waiting
 * on the same key. It looks the image up through ImageLoader and falls back to loadDrawable for
 * http URLs. It then stores the result on the request and posts success or error. The task touches
 * ImageLoader's static pendingUrls, waitingRequests and urlCache only while holding the
 * pendingUrls monitor.
 */
package com.quarorix.android.widget;

import android.graphics.drawable.Drawable;

import java.util.Iterator;
import java.util.List;

final class ImageLoadTask implements Runnable {
    final ImageLoader loader;
    private ImageRequest request;
    boolean diskCacheAllowed;
    boolean memoryCacheAllowed;

    public ImageLoadTask(ImageLoader loader, ImageRequest request, boolean allowCache, boolean memoryCacheAllowed) {
        this.loader = loader;
        this.request = request;
        this.diskCacheAllowed = allowCache;
        this.memoryCacheAllowed = memoryCacheAllowed;
    }

    @Override
    public final void run() {
        boolean released = false;
        try {
            Object result = null;
            // 如果是gif
            if (this.request.url.endsWith(".gif") && this.request.width == 0) {
                if (this.loader.diskCache.contains(this.request.url, this.request.width, this.request.height, false) == true) {
                    result = this.loader.diskCache.get(this.request.url, this.request.width, this.request.height, false, true);
                }
            } else {
                result = this.loader.loadBitmap(this.request.url, this.request.width, this.request.height, this.request.useCache);
            }
            boolean needLoadDrawable = this.request.url.startsWith("http://");
            if (result == null && needLoadDrawable) {
                Drawable drawable = this.loader.loadDrawable(this.request.key, this.request.url, this.request.width, this.request.height, this.diskCacheAllowed, this.request.autoRotate, this.memoryCacheAllowed, this.request.view);
                // In the GIF case the drawable is discarded and the cached entry is read back, so
                // GIF results keep their disk-cache form.
                if (this.request.url.endsWith(".gif") && this.request.width == 0) {
                    result = this.loader.diskCache.get(this.request.url, this.request.width, this.request.height, false, true);
                } else {
                    result = drawable;
                }
            }
            // success or failure
            this.request.result = result;
            // only case: user is not scrolling
            if (!this.request.listener.isScrolling()) {
                // Waiting requests for the same key get this result inside the lock, so none can
                // join the list between delivery and its removal below.
                synchronized (ImageLoader.pendingUrls) {
                List<ImageRequest> otherRequests = ImageLoader.waitingRequests.get(this.request.key);
                if (result != null) {
                    ImageLoader.urlCache.remove(this.request.key);
                    this.loader.sendSuccess(this.request);
                    if (otherRequests != null) {
                        Iterator<ImageRequest> it = otherRequests.iterator();
                        while (it.hasNext()) {
                            ImageRequest rr = it.next();
                            rr.result = result;
                            this.loader.sendSuccess(rr);
                        }
                    }
                } else {
                    // On failure the key is recorded in urlCache; a later success for the same key
                    // removes it again.
                    ImageLoader.urlCache.put(this.request.key, "");
                    this.loader.sendError(this.request);
                    if (otherRequests != null) {
                        Iterator<ImageRequest> it = otherRequests.iterator();
                        while (it.hasNext()) {
                            ImageRequest rr = it.next();
                            rr.result = result;
                            this.loader.sendError(rr);
                        }
                    }
                }
                ImageLoader.pendingUrls.remove(this.request.key);
                ImageLoader.waitingRequests.remove(this.request.key);
                released = true;
                }
            }
        } finally {
            // If the listener was scrolling or an exception escaped, nothing was delivered, but
            // the key is still cleared so it does not stay marked pending. The released flag skips
            // this when the try block already cleared the key.
            synchronized (ImageLoader.pendingUrls) {
                if (!released && ImageLoader.pendingUrls.contains(this.request.key)) {
                    ImageLoader.pendingUrls.remove(this.request.key);
                    ImageLoader.waitingRequests.remove(this.request.key);
                }
            }
        }
    }
}
