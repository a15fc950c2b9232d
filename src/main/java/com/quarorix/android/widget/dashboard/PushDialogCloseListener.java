/*
 * Handles the dismiss button of the push dialog built by PushDialogRunnable: it stores "closed"
 * under the preference key held in outer.userId, so SelectionFragment skips the dialog for that
 * user afterwards, then closes the popup.
 */
package com.quarorix.android.widget.dashboard;

import android.view.View;

import com.quarorix.android.widget.ui.ConfirmPopup;

final class PushDialogCloseListener implements View.OnClickListener {
    final PushDialogRunnable outer;
    final ConfirmPopup dialog;

    PushDialogCloseListener(PushDialogRunnable outer, ConfirmPopup dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        outer.fragment.preferences.putString(outer.userId, "closed");
        dialog.dismiss();
    }
}
