/*
 * Posted on the loading view when location is off for a signed-in visitor; it shows a confirm
 * popup whose OK button runs EnableLocationClickListener, which reads this runnable's fragment and
 * button.
 */
package com.quarorix.android.widget.dashboard;

import android.view.View;

import com.quarorix.android.widget.ui.ConfirmPopup;

final class ShowLocationDialogRunnable implements Runnable {
    final TagNearbyFragment fragment;
    final View view;

    ShowLocationDialogRunnable(TagNearbyFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void run() {
        ConfirmPopup dialog = new ConfirmPopup(fragment.getActivity(), "未开启位置服务",
                "开启位置后，搜索到的附近用户将更准确", "开启", "取消");
        dialog.showWithOk(new EnableLocationClickListener(this, dialog));
    }
}
