/*
 * Runnable posted to the select window's root view that starts the post editor from the window's
 * context, then dismisses the window.
 */
package com.quarorix.android.widget.ui;

import android.content.Intent;

final class StartPostActivityTask implements Runnable {
    final Intent intent;
    final PublishSelectWindow popup;

    StartPostActivityTask(PublishSelectWindow popup, Intent intent) {
        this.popup = popup;
        this.intent = intent;
    }

    public final void run() {
        popup.context.startActivity(intent);
        // This goes through the overridden dismiss, so the window fades out and notifies the home
        // activity after the editor is launched.
        popup.dismiss();
    }
}
