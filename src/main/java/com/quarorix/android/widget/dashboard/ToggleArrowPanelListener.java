/*
 * Keeps a panel and the AccountFragment's arrow icon in step with a blog spinner. Showing the
 * spinner reveals the panel and points the arrow up; just before it is dismissed, the panel is
 * hidden and the arrow points down.
 */
package com.quarorix.android.widget.dashboard;

import android.view.View;

import com.quarorix.android.R;
import com.quarorix.android.widget.ui.BlogSpinnerListener;

final class ToggleArrowPanelListener implements BlogSpinnerListener {

    final AccountFragment fragment;
    final View panel;

    ToggleArrowPanelListener(AccountFragment fragmentIn, View panelIn) {
        fragment = fragmentIn;
        panel = panelIn;
    }

    @Override
    public void onBeforeDismiss() {
        panel.setVisibility(View.GONE);
        fragment.arrowView.setImageResource(R.drawable.account_notice_down_white_selector);
    }

    @Override
    public void onAfterDismiss() {
    }

    @Override
    public void onShow() {
        panel.setVisibility(View.VISIBLE);
        fragment.arrowView.setImageResource(R.drawable.account_notice_up_white_selector);
    }

}
