package com.quarorix.android.activity;

import android.view.View;

final class ChuButtonListener
        implements View.OnClickListener {

    final ChuActivity activity;

    ChuButtonListener(ChuActivity paramChuActivity) {
        this.activity = paramChuActivity;
    }

    /**
     * Delegates to ChuActivity's static share menu.
     */
    public final void onClick(View paramView) {
        ChuActivity.showShareMenu(this.activity);
    }
}
