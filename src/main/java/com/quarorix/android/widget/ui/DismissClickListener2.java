/*
 * Click handler that dismisses the album popup it was constructed with, whatever view it is
 * attached to.
 */
package com.quarorix.android.widget.ui;

import android.view.View;

final class DismissClickListener2 implements View.OnClickListener {
    final AlbumPopupWindow popup;

    DismissClickListener2(AlbumPopupWindow popup) {
        this.popup = popup;
    }

    public final void onClick(View view) {
        popup.dismiss();
    }
}
