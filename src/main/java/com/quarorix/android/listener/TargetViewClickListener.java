package com.quarorix.android.listener;

import android.view.View;

import com.quarorix.android.posttype.CopyrightController;

/**
 * Forwards the clicked view to onOptionClicked so the controller can tell which option was chosen.
 */
public final class TargetViewClickListener implements View.OnClickListener {

    private CopyrightController target;

    public TargetViewClickListener(CopyrightController target) {
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        target.onOptionClicked(v);
    }
}
