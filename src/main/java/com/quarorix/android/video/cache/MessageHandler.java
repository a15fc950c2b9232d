package com.quarorix.android.video.cache;

import android.os.Handler;
import android.os.Message;

/**
 * Runs callbacks on the thread whose looper this handler was created with.
 */
final class MessageHandler extends Handler {
    final VideoCache cache;
    MessageHandler(VideoCache cache) {
        super();
        this.cache = cache;
    }

    @Override
    public final void handleMessage(Message msg) {
        CacheCallback callback = (CacheCallback)msg.obj;
        // Message 1 means success, 3 is progress carried in arg1, and 4 is cancel. Any other what,
        // including 2, is reported as failure.
        switch(msg.what) {
            case 1:
                callback.onSuccess();
                break;
            case 3:
                callback.onProgress(msg.arg1);
                break;
            case 4:
                callback.onCancel();
                break;
            default:
                callback.onFailure();
        }

    }
}
