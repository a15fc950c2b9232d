/*
 * Opens the activity's searchPopup when the bound view is clicked.
 */
package com.quarorix.android.activity;

import android.view.View;

final class LocationSearchClickListener implements View.OnClickListener {
    final LocationActivity activity;

    LocationSearchClickListener(LocationActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.searchPopup.show();
    }
}
