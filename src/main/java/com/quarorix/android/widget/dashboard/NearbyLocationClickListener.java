/*
 * Back-nav bar click handler for the nearby list: a visitor with an empty or null auth token gets
 * the adapter's login dialog, and any other visitor gets the fragment's clear-location action
 * dialog.
 */
package com.quarorix.android.widget.dashboard;

import android.text.TextUtils;
import android.view.View;

import com.quarorix.android.entity.VisitorInfo;

final class NearbyLocationClickListener implements View.OnClickListener {
    final TagNearbyFragment fragment;

    NearbyLocationClickListener(TagNearbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (TextUtils.isEmpty(VisitorInfo.getXauthToken())) {
            fragment.adapter.getLoginDialog().show();
            return;
        }
        fragment.showClearLocationDialog();
    }
}
