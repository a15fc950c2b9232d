/*
 * Close-button handler; it goes through the overridden dismiss, so the window fades out and the
 * home activity is notified.
 */
package com.quarorix.android.widget.ui;

import android.view.View;

final class PublishWindowCloseListener implements View.OnClickListener {
    final PublishSelectWindow popup;

    PublishWindowCloseListener(PublishSelectWindow popup) {
        super();
        this.popup = popup;
    }

    public final void onClick(View view) {
        popup.dismiss();
    }
}
