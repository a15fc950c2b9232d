/*
 * Second action of an ActionDialog: closes the dialog, then copies the URL and shows a toast
 * through the fragment's activity.
 */
package com.quarorix.android.widget.dashboard;

import android.view.View;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.ui.ActionDialog;

final class DialogSecondActionListener implements View.OnClickListener {
    final TagDetailFragment fragment;
    final ActionDialog dialog;
    final String url;

    DialogSecondActionListener(TagDetailFragment fragment, ActionDialog dialog, String url) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.url = url;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is closed before the copy, so a failing copy still leaves it dismissed.
        this.dialog.dismiss();
        ActivityUtils.copyWithToast(this.fragment.getActivity(), this.url);
    }
}
