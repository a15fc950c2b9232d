/*
 * Runnable that creates a PostStatusChecker for the activity and calls start on it each time it
 * runs.
 */
package com.quarorix.android.activity;

final class PostLocationStarter
        implements Runnable
{
    final PostActivity activity;

    PostLocationStarter(PostActivity activity) {
        super();
        this.activity = activity;
    }

    public final void run() {
        (new PostStatusChecker(activity)).start();
    }
}
