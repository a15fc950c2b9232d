/*
 * First action of an ActionDialog: closes the dialog, then opens the URL in the system browser
 * through the fragment's activity.
 */
package com.quarorix.android.widget.dashboard;

import android.view.View;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.ui.ActionDialog;

final class DialogFirstActionListener implements View.OnClickListener {
    final TagDetailFragment fragment;
    final ActionDialog dialog;
    final String url;

    DialogFirstActionListener(TagDetailFragment fragment, ActionDialog dialog, String url) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.url = url;
    }

    @Override
    public final void onClick(View view) {
        // Dismissing first closes the dialog even if opening the browser fails.
        this.dialog.dismiss();
        ActivityUtils.openSystemBrowser(this.fragment.getActivity(), this.url);
    }
}
