/*
 * Handles the clear-location item of the fragment's action dialog: it closes that dialog, passes
 * the fragment's progress dialog to ActivityUtils.dismissProgressOnUi, then starts a
 * ClearLocationTask for the fragment.
 */
package com.quarorix.android.widget.dashboard;

import android.view.View;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.ui.ActionDialog;

final class ClearLocationClickListener implements View.OnClickListener {
    final TagNearbyFragment fragment;
    final ActionDialog dialog;

    ClearLocationClickListener(TagNearbyFragment fragment, ActionDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View listener) {
        dialog.dismiss();
        ActivityUtils.dismissProgressOnUi(fragment.getActivity(), fragment.progressDialog);
        new ClearLocationTask(fragment).execute();
    }
}
