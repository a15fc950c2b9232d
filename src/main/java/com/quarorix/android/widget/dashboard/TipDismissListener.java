/*
 * Closes the tip popup after storing a non-empty value under showKey, so setUserVisibleHint finds
 * the key set and does not show the tip again for that user.
 */
package com.quarorix.android.widget.dashboard;

import android.view.View;

import com.quarorix.android.widget.ui.ConfirmPopup;

final class TipDismissListener implements View.OnClickListener {
    final ShowHiddenTipRunnable parent;
    final ConfirmPopup dialog;

    TipDismissListener(ShowHiddenTipRunnable parent, ConfirmPopup dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.parent.fragment.settingsStore.putString(this.parent.showKey, "hasShowed");
        dialog.dismiss();
    }
}
