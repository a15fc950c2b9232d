/*
 * Lets NearbyBlogAdapter ask the fragment to show the location prompt, which hides the list, when
 * a clear is requested.
 */
package com.quarorix.android.widget.dashboard;

import com.quarorix.android.widget.NearbyActionListener;

final class LocationClosedListener implements NearbyActionListener {
    final NearbyUserFragment parent;

    LocationClosedListener(NearbyUserFragment parent) {
        this.parent = parent;
    }

    @Override
    public final void onClearRequested() {
        parent.showLocationPrompt();
    }
}
