/*
 * Runnable posted after the fade-out ends; it removes the select window through dismissWindow
 * without fading a second time.
 */
package com.quarorix.android.widget.ui;

final class PublishWindowDismissTask implements Runnable {

    final PublishWindowAnimListener listener;

    PublishWindowDismissTask(PublishWindowAnimListener listener) {
        this.listener = listener;
    }

    public final void run() {
        this.listener.popup.dismissWindow();
    }
}
