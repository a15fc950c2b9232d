package com.quarorix.android.widget.dashboard;

import android.content.Intent;
import android.view.View;

import com.quarorix.android.activity.AppSettingsActivity;
import com.quarorix.android.widget.ui.ActionDialog;

/**
 * Click listener for the settings menu item in the account fragment's action dialog.
 * Launches the app settings activity.
 */
final class SettingsMenuListener implements View.OnClickListener {
    final AccountFragment fragment;
    final ActionDialog dialog;

    SettingsMenuListener(AccountFragment fragment, ActionDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        Intent settingsIntent = new Intent(fragment.getActivity(), AppSettingsActivity.class);
        fragment.startActivity(settingsIntent);
    }
}
