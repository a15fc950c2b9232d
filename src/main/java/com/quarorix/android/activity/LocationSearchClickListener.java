package com.quarorix.android.activity;

import android.view.View;

/**
 * Opens the search popup over the location list.
 */
final class LocationSearchClickListener implements View.OnClickListener {
    final LocationActivity activity;

    LocationSearchClickListener(LocationActivity paramLocationActivity) {
        this.activity = paramLocationActivity;
    }

    public final void onClick(View paramView) {
        this.activity.searchPopup.show();
    }
}
