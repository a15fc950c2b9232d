/*
 * Dismisses the select window, with its fade, when a tap reaches the root view without being
 * consumed by a child.
 */
package com.quarorix.android.widget.ui;

import android.view.View;

final class PublishWindowRootClickListener implements View.OnClickListener {

    final PublishSelectWindow popup;

    PublishWindowRootClickListener(PublishSelectWindow popup) {
        this.popup = popup;
    }

    public final void onClick(View view) {
        this.popup.dismiss();
    }
}
