/*
 * Opens SelectionFragment's share dialog from the header share button; the dialog and its params
 * are built on the first tap.
 */
package com.quarorix.android.widget.dashboard;

import android.view.View;

import com.quarorix.android.listener.ThrottledClickListener;

final class SelectionShareClickListener extends ThrottledClickListener {
    final SelectionFragment fragment;

    SelectionShareClickListener(SelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onThrottledClick(View v) {
        fragment.showShareDialog();
    }
}
