package com.quarorix.android.widget.dashboard;

import android.view.View;

import com.quarorix.android.util.ActivityUtils;

final class OpenWebsiteListener implements View.OnClickListener {

    final PostDetailFragment fragment;

    OpenWebsiteListener(PostDetailFragment fragmentIn) {
        fragment = fragmentIn;
    }

    public final void onClick(View v) {
        ActivityUtils.openUrlSimple(fragment.getActivity(), "http://" + fragment.blogDomain);
    }
}
