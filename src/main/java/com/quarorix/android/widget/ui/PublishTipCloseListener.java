/*
 * Click handler set on the whole tip view, so a tap anywhere dismisses the tip window.
 */
package com.quarorix.android.widget.ui;

import android.view.View;

final class PublishTipCloseListener implements View.OnClickListener {
    final PublishTipWindow popup;

    PublishTipCloseListener(PublishTipWindow popup) {
        this.popup = popup;
    }

    public final void onClick(View view) {
        this.popup.dismiss();
    }
}
