/*
 * Makes the nav bar's back button behave like the system Back key by handing the click to the
 * hosting activity's onBackPressed.
 */
package com.quarorix.android.widget.dashboard;

import android.view.View;

final class RecommendTagBackListener implements View.OnClickListener {
    final RecommendTagPostsFragment fragment;

    RecommendTagBackListener(RecommendTagPostsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
