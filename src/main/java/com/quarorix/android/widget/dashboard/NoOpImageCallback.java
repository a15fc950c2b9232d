/*
 * Image callback whose result and error handlers do nothing and whose isScrolling always returns
 * false. The fragment reference it keeps is never read.
 */
package com.quarorix.android.widget.dashboard;

import com.quarorix.android.widget.ImageCallback;

final class NoOpImageCallback implements ImageCallback {
    final TagDetailFragment fragment;

    NoOpImageCallback(TagDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean isScrolling() {
        return false;
    }

    @Override
    public final void onGetImage(Object image, String url) {
    }

    @Override
    public final void onGetImageError(int code, String url) {
    }
}
