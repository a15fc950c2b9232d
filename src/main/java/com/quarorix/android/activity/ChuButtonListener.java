package com.quarorix.android.activity;

import android.view.View;

final class ChuButtonListener
        implements View.OnClickListener {

    final ChuActivity activity;

    ChuButtonListener(ChuActivity activity) {
        this.activity = activity;
    }

    /**
     * Goes on: reports the shares and opens the home tabs.
     */
    public final void onClick(View v) {
        this.activity.initPrevPage();
    }
}
