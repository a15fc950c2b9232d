/*
 * Shows a dialog about push settings once per user; SelectionFragment posts it via loginView.post
 * only when nothing is stored yet under the key it passes in as userId.
 */
package com.quarorix.android.widget.dashboard;

import com.quarorix.android.widget.ui.ConfirmPopup;

final class PushDialogRunnable implements Runnable {
    final SelectionFragment fragment;
    final String userId;

    PushDialogRunnable(SelectionFragment fragment, String userId) {
        this.fragment = fragment;
        this.userId = userId;
    }

    @Override
    public final void run() {
        ConfirmPopup pushDialog = new ConfirmPopup(fragment.getActivity(), "专题推送设置", "你可以在系统设置中关闭推送",
                "我知道了", "去设置");
        // Each listener also gets the popup so it can dismiss it after acting.
        pushDialog.showWithOkAndCancel(new PushDialogCloseListener(this, pushDialog),
                new PushDialogSettingsListener(this, pushDialog));
    }
}
