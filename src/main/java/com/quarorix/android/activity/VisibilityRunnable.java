/*
 * Runnable that makes the navigation layout of the PageChangeListener's activity visible when it
 * runs, so the change can be posted for later.
 */
package com.quarorix.android.activity;

import android.view.View;

final class VisibilityRunnable implements Runnable
{
    final PageChangeListener owner;

    VisibilityRunnable(PageChangeListener listener) {
        super();
        owner = listener;
    }

    public final void run() {
        owner.activity.navLayout.setVisibility(View.VISIBLE);
    }

}
