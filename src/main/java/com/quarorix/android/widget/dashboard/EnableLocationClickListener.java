/*
 * Confirm-button handler for the location prompt built by ShowLocationDialogRunnable. It makes
 * visible again the back-nav button that the fragment hid, sets the visitor's location status,
 * closes the popup, broadcasts an intent and then asks the fragment to reload through
 * initPrevPage.
 */
package com.quarorix.android.widget.dashboard;

import android.content.Intent;
import android.view.View;

import com.quarorix.android.activity.QuarorixApplication;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.widget.ui.ConfirmPopup;

final class EnableLocationClickListener implements View.OnClickListener {
    final ShowLocationDialogRunnable parent;
    final ConfirmPopup dialog;

    EnableLocationClickListener(ShowLocationDialogRunnable parent, ConfirmPopup dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View listener) {
        // parent.view is the back-nav button that onActivityCreated made invisible before posting
        // the prompt.
        parent.view.setVisibility(View.VISIBLE);
        VisitorInfo.setLocationStatus(true);
        QuarorixApplication.setLocationEnabled(false);
        dialog.dismiss();
        QuarorixApplication.getInstance().sendBroadcast(
                new Intent("com.quarorix.android.widget.fragment.NearbyUserFragment"));
        parent.fragment.initPrevPage();
    }
}
