/*
 * Runnable that, when run, calls the post detail activity's static refreshCurrentPage for the
 * activity it was built with.
 */
package com.quarorix.android.activity;

final class PostDetailUpdateRunnable implements Runnable {
    final PostDetailActivity postDetailActivity;

    PostDetailUpdateRunnable(PostDetailActivity postDetailActivity) {
        this.postDetailActivity = postDetailActivity;
    }

    @Override
    public final void run() {
        PostDetailActivity.refreshCurrentPage(this.postDetailActivity);
    }
}
