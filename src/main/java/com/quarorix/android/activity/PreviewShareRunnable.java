/*
 * Background task that calls the preview activity's publishVideo, reaching it through the click
 * listener that created it.
 */
package com.quarorix.android.activity;

final class PreviewShareRunnable implements Runnable {
    final PreviewShareClickListener parent;

    PreviewShareRunnable(PreviewShareClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        this.parent.activity.publishVideo();
    }
}
