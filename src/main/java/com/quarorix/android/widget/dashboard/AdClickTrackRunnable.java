/*
 * Reports a promotion click to the server off the UI thread: SelectionAdClickListener starts it on
 * a new Thread, and run posts the clicked item's id to promotionclick.api and ignores the reply.
 */
package com.quarorix.android.widget.dashboard;

import com.quarorix.android.util.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

final class AdClickTrackRunnable implements Runnable {
    final SelectionAdClickListener outer;
    final String blogId;

    AdClickTrackRunnable(SelectionAdClickListener outer, String blogId) {
        this.outer = outer;
        this.blogId = blogId;
    }

    @Override
    public final void run() {
        Map<String, String> params = new HashMap<>();
        params.put("id", blogId);
        ActivityUtils.requestApi(outer.fragment.getActivity(), "promotionclick.api", params);
    }
}
