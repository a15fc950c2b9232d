/*
 * Link span drawn in the given colour. A click opens target through the fragment's openLink, along
 * with the bundle given at construction.
 */
package com.quarorix.android.widget.dashboard;

import android.os.Bundle;
import android.view.View;

import com.quarorix.android.widget.LinkSpan;

final class NavigateClickListener extends LinkSpan {
    final PostDetailFragment fragment;
    final String target;
    final Bundle bundle;

    NavigateClickListener(PostDetailFragment fragmentIn, String colorIn, String targetIn, Bundle bundleIn) {
        super(colorIn);
        fragment = fragmentIn;
        target = targetIn;
        bundle = bundleIn;
    }

    public final void onClick(View v) {
        fragment.openLink(target, bundle);
    }
}
