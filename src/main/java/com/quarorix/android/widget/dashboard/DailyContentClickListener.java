package com.quarorix.android.widget.dashboard;

import android.view.View;

/**
 * Click listener for the daily content text and content name.
 * Shows the copy menu on click.
 */
final class DailyContentClickListener implements View.OnClickListener {
    final DailyFragment fragment;

    DailyContentClickListener(DailyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.copyMenu.showMenu();
    }
}
