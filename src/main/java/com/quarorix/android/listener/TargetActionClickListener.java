package com.quarorix.android.listener;

import android.view.View;

import com.quarorix.android.posttype.CopyrightController;

/**
 * Any click opens the controller's dialog. The clicked view is not used.
 */
public final class TargetActionClickListener implements View.OnClickListener {

    private CopyrightController target;

    public TargetActionClickListener(CopyrightController target) {
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        target.showDialog();
    }
}
