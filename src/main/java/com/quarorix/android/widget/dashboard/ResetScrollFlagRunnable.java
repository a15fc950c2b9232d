/*
 * Clears the fragment's isScrollPaused flag; NearbyScrollListener posts it one second after each
 * scroll while the flag is set.
 */
package com.quarorix.android.widget.dashboard;

final class ResetScrollFlagRunnable implements Runnable {
    final NearbyScrollListener listener;

    ResetScrollFlagRunnable(NearbyScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.fragment.isScrollPaused = false;
    }
}
