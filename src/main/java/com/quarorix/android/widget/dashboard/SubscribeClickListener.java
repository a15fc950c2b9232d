/*
 * Click handler that, after a login check, starts a SubscribeRequestThread. That thread uses the
 * fragment's isRefreshing flag to choose between subscribing and unsubscribing.
 */
package com.quarorix.android.widget.dashboard;

import android.view.View;

final class SubscribeClickListener implements View.OnClickListener {
    final TagDetailFragment fragment;

    SubscribeClickListener(TagDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The request runs on a new thread for each click.
        if (this.fragment.ensureLoggedIn()) {
            (new SubscribeRequestThread(this)).start();
        }

    }
}
