/*
 * Records the tip as shown, as TipDismissListener does, then opens BlogSettingActivity for the
 * main blog and closes the popup.
 */
package com.quarorix.android.widget.dashboard;

import android.content.Intent;
import android.view.View;

import com.quarorix.android.activity.BlogSettingActivity;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.widget.ui.ConfirmPopup;

final class TipOpenSettingsListener implements View.OnClickListener {
    final ShowHiddenTipRunnable parent;
    final ConfirmPopup dialog;

    TipOpenSettingsListener(ShowHiddenTipRunnable parent, ConfirmPopup dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.parent.fragment.settingsStore.putString(this.parent.showKey, "hasShowed");
        Intent intent = new Intent(parent.fragment.getActivity(), BlogSettingActivity.class);
        // The blog id is sent as text and toBottom is true. The activity, not the fragment, starts
        // it, so the result for request code 0 goes to the activity.
        intent.putExtra("blogId", String.valueOf(VisitorInfo.getMainBlogId()));
        intent.putExtra("toBottom", true);
        parent.fragment.getActivity().startActivityForResult(intent, 0);
        dialog.dismiss();
    }
}
