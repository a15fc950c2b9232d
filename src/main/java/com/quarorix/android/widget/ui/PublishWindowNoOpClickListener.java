/*
 * Click handler that does nothing; set on the description views so their taps are consumed instead
 * of dismissing the window through the root view.
 */
package com.quarorix.android.widget.ui;

import android.view.View;

final class PublishWindowNoOpClickListener implements View.OnClickListener {
    final PublishSelectWindow popup;

    PublishWindowNoOpClickListener(PublishSelectWindow popup) {
        this.popup = popup;
    }

    public final void onClick(View view) {
    }
}
