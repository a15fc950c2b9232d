/*
 * Runs CacheCallback methods for the messages CacheTask posts, with msg.obj holding the listener
 * that was current when the message was sent.
 */
package com.quarorix.android.video.cache;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
    final VideoCache cache;
    MessageHandler(VideoCache cache) {
        // The no-argument Handler constructor binds to the calling thread's Looper and throws if
        // that thread has none, so VideoCache.init needs a Looper thread.
        super();
        this.cache = cache;
    }

    @Override
    public final void handleMessage(Message msg) {
        CacheCallback callback = (CacheCallback)msg.obj;
        // MSG_PROGRESS carries the progress in arg1. Any other what, MSG_DONE included, is reported
        // as failure.
        switch(msg.what) {
            case VideoCache.MSG_READY:
                callback.onSuccess();
                break;
            case VideoCache.MSG_PROGRESS:
                callback.onProgress(msg.arg1);
                break;
            case VideoCache.MSG_STOP:
                callback.onCancel();
                break;
            default:
                callback.onFailure();
        }

    }
}
