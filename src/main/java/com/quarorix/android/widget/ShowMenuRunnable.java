/*
 * Shows the given member action menu when posted to the UI thread by MemberMenuClickListener.
 */
package com.quarorix.android.widget;

import com.quarorix.android.widget.ui.ActionDialog;

final class ShowMenuRunnable implements Runnable {

	final MemberMenuClickListener parent;

	final ActionDialog dialog;

	ShowMenuRunnable(MemberMenuClickListener mmcl, ActionDialog a) {
        parent = mmcl;
        dialog = a;
    }

    @Override
    public void run() {
        dialog.showMenu();
    }
}
