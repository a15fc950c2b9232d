/*
 * Key listener for the dialog that ThirdPartyLoginTask shows. Pressing Back dismisses the
 * activity's alert dialog and goes on to the home screen, so the dialog is not simply left open.
 */
package com.quarorix.android.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {

    final ThirdPartyLoginTask task;

    BackKeyListener(ThirdPartyLoginTask task) {
        this.task = task;
    }

    @Override
    public final boolean onKey(DialogInterface dialog,
                               int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            task.activity.alertDialog.dismiss();
            task.goToHome();
            // Returning true consumes the Back event, so no other handling of that key runs.
            return true;
        }
        return false;
    }
}
