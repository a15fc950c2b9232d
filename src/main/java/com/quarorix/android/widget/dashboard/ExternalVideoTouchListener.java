/*
 * Handles taps on an external video in a post's detail screen. The url and type given at
 * construction go, on a single tap, to the activity's media opener.
 */
package com.quarorix.android.widget.dashboard;

import android.content.Context;
import android.view.View;

import com.quarorix.android.util.ActivityUtils;

final class ExternalVideoTouchListener extends DoubleClickListener {

    final PostDetailFragment fragment;
    final String url;
    final String type;

    /**
     * The fragment also goes to DoubleClickListener, and is kept here to reach its activity when
     * tapped.
     */
    ExternalVideoTouchListener(PostDetailFragment fragmentIn, String urlIn, String typeIn) {
        super(fragmentIn);
        fragment = fragmentIn;
        url = urlIn;
        type = typeIn;
    }

    @Override
    public final boolean onSingleTap(View v) {
        // A single tap hands the url and its type to openMediaUrl.
        ActivityUtils.openMediaUrl(fragment.getActivity(), url, type);
        // True marks the tap as handled.
        return true;
    }
}
