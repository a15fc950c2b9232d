/*
 * Dismisses the member action menu held by a PromoteClickListener after a promotion is started.
 */
package com.quarorix.android.widget;

final class DismissPromoteRunnable implements Runnable {

	final PromoteClickListener parent;

	DismissPromoteRunnable(PromoteClickListener promoteClickListener) {
        parent = promoteClickListener;
    }

    @Override
    public void run() {
        parent.dialog.dismiss();
    }
}
