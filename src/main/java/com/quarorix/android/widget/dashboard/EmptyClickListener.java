/*
 * Click listener whose onClick does nothing. Setting it on a view takes that view's clicks without
 * any action.
 */
package com.quarorix.android.widget.dashboard;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
    final PostDetailFragment fragment;

    EmptyClickListener(PostDetailFragment fragmentIn) {
        fragment = fragmentIn;
    }

    public final void onClick(View v) {
    }
}
