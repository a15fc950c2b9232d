/*
 * Restores the register button after a request: full-alpha white text, the register label from
 * resources, clickable again, progress bar hidden. It undoes every change DisableButtonRunnable
 * makes.
 */
package com.quarorix.android.activity;

import android.graphics.Color;
import android.view.View;

import com.quarorix.android.R;

final class EnableButtonRunnable implements Runnable {
    final RegisterActivity activity;

    EnableButtonRunnable(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.registerButton.setTextColor(Color.argb(255, 255, 255, 255));
        activity.registerButton.setText(activity.getResources().getString(R.string.button_register));
        activity.registerButton.setClickable(true);
        activity.progressBar.setVisibility(View.GONE);
    }
}
