/*
 * Handles the settings button of the push dialog: it marks the dialog as closed under the stored
 * key, opens AppSettingsActivity from the fragment, then dismisses the popup.
 */
package com.quarorix.android.widget.dashboard;

import android.content.Intent;
import android.view.View;

import com.quarorix.android.activity.AppSettingsActivity;
import com.quarorix.android.widget.ui.ConfirmPopup;

final class PushDialogSettingsListener implements View.OnClickListener {
    final PushDialogRunnable outer;
    final ConfirmPopup dialog;

    PushDialogSettingsListener(PushDialogRunnable outer, ConfirmPopup dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Written before leaving the screen, so SelectionFragment skips the dialog the next time
        // it is created.
        outer.fragment.preferences.putString(outer.userId, "closed");
        outer.fragment.startActivity(new Intent(outer.fragment.getActivity(), AppSettingsActivity.class));
        dialog.dismiss();
    }
}
