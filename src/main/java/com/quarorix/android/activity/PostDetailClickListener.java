/*
 * Click handler that calls the post detail activity's initPrevPage on every click, whatever view
 * was clicked.
 */
package com.quarorix.android.activity;

import android.view.View;

final class PostDetailClickListener implements View.OnClickListener {
    final PostDetailActivity postDetailActivity;

    PostDetailClickListener(PostDetailActivity postDetailActivity) {
        this.postDetailActivity = postDetailActivity;
    }

    @Override
    public final void onClick(View v) {
        this.postDetailActivity.initPrevPage();
    }
}
