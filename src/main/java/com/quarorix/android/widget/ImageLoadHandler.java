/*
 * Delivers finished image requests to their callbacks on the Looper it was built with, so task
 * threads pass results through messages instead of touching views. A failure message carries an
 * error code, and a success message carries the request.
 */
package com.quarorix.android.widget;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ImageLoadHandler extends Handler {
    final ImageLoader loader;

    public ImageLoadHandler(ImageLoader loader, Looper looper) {
        super(looper);
        this.loader = loader;
    }

    @Override
    public final void handleMessage(Message msg) {
    	switch(msg.what) {
    	// 错误处理
    	case ImageLoader.MSG_FAILURE:
            // For MSG_FAILURE, msg.obj is an Object[] holding an Integer error code and then the
            // ImageRequest.
            Object[] vars = (Object[])msg.obj;
            int errorCode = (Integer)vars[0];
            ImageRequest failedRequest = (ImageRequest)vars[1];
            // A request without a listener is dropped here without any callback.
            if (failedRequest.listener != null) {
                failedRequest.listener.onGetImageError(errorCode, failedRequest.url);
            }
    		break;
    	// 成功处理
    	case ImageLoader.MSG_SUCCESS:
            // For MSG_SUCCESS, msg.obj is the ImageRequest itself, with result already set.
            ImageRequest loadedRequest = (ImageRequest)msg.obj;
            if (loadedRequest.listener != null) {
            	// A BitmapDrawable result is unwrapped so the callback gets a Bitmap, which
            	// DomainImageCallback casts to directly. Any other result type, such as a GIF read
            	// from the disk cache, is passed on unchanged.
            	if (loadedRequest.result instanceof BitmapDrawable) {
                	loadedRequest.listener.onGetImage(((BitmapDrawable)loadedRequest.result).getBitmap(), loadedRequest.url);
            	} else {
            		//对于gif，那么传一个object过去即可
            		loadedRequest.listener.onGetImage(loadedRequest.result, loadedRequest.url);
            	}
            }
    		break;
    	}
        super.handleMessage(msg);
    }
}
