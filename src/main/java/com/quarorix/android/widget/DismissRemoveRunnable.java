/*
 * Dismisses the removal confirmation dialog of a ConfirmRemoveClickListener once removal has
 * begun.
 */
package com.quarorix.android.widget;

final class DismissRemoveRunnable implements Runnable {

	final ConfirmRemoveClickListener parent;

	DismissRemoveRunnable(ConfirmRemoveClickListener crcl) {
        parent = crcl;
    }

    @Override
    public void run() {
        parent.dialog.dismiss();
    }
}
