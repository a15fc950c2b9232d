/*
 * Shows the one-time tip as a ConfirmPopup with two buttons. The OK callback is TipDismissListener
 * and the cancel callback is TipOpenSettingsListener, and both of them record showKey.
 */
package com.quarorix.android.widget.dashboard;

import com.quarorix.android.widget.ui.ConfirmPopup;

final class ShowHiddenTipRunnable implements Runnable {
    final String showKey;
    final LatestFollowingFragment fragment;

    ShowHiddenTipRunnable(LatestFollowingFragment fragment, String key) {
        this.fragment = fragment;
        showKey = key;
    }

    @Override
    public final void run() {
        ConfirmPopup dlg = new ConfirmPopup(this.fragment.getActivity(), "隐藏关注和喜欢",
            "你可以在博客设置中设置不显示喜欢和关注", "我知道了", "去设置");
        dlg.showWithOkAndCancel(new TipDismissListener(this, dlg), new TipOpenSettingsListener(this, dlg));
    }
}
