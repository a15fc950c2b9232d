/*
 * Delayed step of PostNoticeBarCallback that focuses the post input through the activity's
 * postController.
 */
package com.quarorix.android.activity;

final class PostNoticeDelayRunnable
        implements Runnable
{
    final PostNoticeBarCallback owner;

    PostNoticeDelayRunnable(PostNoticeBarCallback callback) {
        super();
        owner = callback;
    }

    public final void run() {
        owner.activity.postController.focusInput();
    }
}
