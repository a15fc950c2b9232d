package com.quarorix.android.widget;

final class DismissPromoteRunnable implements Runnable {

	final PromoteClickListener parent;

	DismissPromoteRunnable(PromoteClickListener promoteclicklistener) {
        parent = promoteclicklistener;
    }

    @Override
    public void run() {
        // Closes the member menu that held the promote item.
        parent.dialog.dismiss();
    }
}
