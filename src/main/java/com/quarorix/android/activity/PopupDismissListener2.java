/*
 * When the popup window is dismissed, clears the image view's animation and makes it VISIBLE
 * again, undoing what PopupAnimationEndListener does while the popup is showing.
 */
package com.quarorix.android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

final class PopupDismissListener2 implements PopupWindow.OnDismissListener {
    final TabHomeBakActivity activity;
    final ImageView view;

    PopupDismissListener2(TabHomeBakActivity activity, ImageView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onDismiss() {
        this.view.clearAnimation();
        this.view.setVisibility(View.VISIBLE);
    }
}
