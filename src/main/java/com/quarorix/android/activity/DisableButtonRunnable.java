/*
 * Puts the register button into its busy state, posted while a request is pending. Text alpha
 * drops to 125 of 255, the label is blanked, clicks are disabled and the progress bar appears.
 */
package com.quarorix.android.activity;

import android.graphics.Color;
import android.view.View;

final class DisableButtonRunnable implements Runnable {
    final RegisterActivity activity;

    DisableButtonRunnable(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.registerButton.setTextColor(Color.argb(125, 255, 255, 255));
        activity.registerButton.setText("");
        activity.registerButton.setClickable(false);
        activity.progressBar.setVisibility(View.VISIBLE);
    }
}
