/*
 * Closes the member action menu held by the RemoveMenuClickListener, then shows the given
 * confirmation dialog in its place.
 */
package com.quarorix.android.widget;

import com.quarorix.android.widget.ui.ActionDialog;

final class DismissAndShowRunnable implements Runnable {

	final RemoveMenuClickListener parent;
	final ActionDialog dialog;

	DismissAndShowRunnable(RemoveMenuClickListener rmcl, ActionDialog a) {
        parent = rmcl;
        dialog = a;
    }

    @Override
    public void run() {
        parent.dialog.dismiss();
        dialog.showMenu();
    }
}
