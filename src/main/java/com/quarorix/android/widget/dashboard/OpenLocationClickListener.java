/*
 * Turns location on from the prompt's open button: it saves the status, enables the app's location
 * flag, swaps the prompt for the loading view, resets paging and the list's refresh state, and
 * loads the first page at offset 0.
 */
package com.quarorix.android.widget.dashboard;

import android.view.View;

import com.quarorix.android.activity.QuarorixApplication;
import com.quarorix.android.entity.VisitorInfo;

final class OpenLocationClickListener implements View.OnClickListener {
    final NearbyUserFragment fragment;

    OpenLocationClickListener(NearbyUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        VisitorInfo.setLocationStatus(true);
        QuarorixApplication.setLocationEnabled(true);
        fragment.noLocationView.setVisibility(View.GONE);
        fragment.loadingView.setVisibility(View.VISIBLE);
        fragment.hasMore = true;
        fragment.offset = 0;
        fragment.listView.initRefreshState();
        new NearbyBlogsLoader(fragment, fragment.offset).execute();
    }
}
