/*
 * Click handler that sends every click on its view to the fragment's createMenuDialog, whichever
 * view was clicked.
 */
package com.quarorix.android.widget.dashboard;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    final PostDetailFragment fragment;

    ActionClickListener(PostDetailFragment fragmentIn) {
        fragment = fragmentIn;
    }

    public final void onClick(View v) {
        fragment.createMenuDialog();
    }
}
