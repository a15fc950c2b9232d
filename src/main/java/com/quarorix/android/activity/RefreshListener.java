/*
 * Pull-to-refresh callback for the notices list. It resets the previous page and prepares the
 * list, and with a network it clears the finished and hasMoreData flags and logs an analytics
 * event chosen by the activity's method.
 */
package com.quarorix.android.activity;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.widget.pull2refresh.RefreshCallback;

final class RefreshListener implements RefreshCallback {
    final AllNoticesActivity activity;

    RefreshListener(AllNoticesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        this.activity.initPrevPage();
        activity.listView.prepareRefresh();
        if (ActivityUtils.isNetworkAvailable()) {
            if (activity.finished)
                activity.finished = false;
            activity.hasMoreData = false;
            if ("getUserNoticeListWithShare".equals(activity.method))
                ActivityUtils.trackEventSimple("通知消息浏览");
            else if ("getUserNoticeListOnlySharedPost".equals(activity.method))
                ActivityUtils.trackEventSimple("推荐消息浏览");
            else
                ActivityUtils.trackEventSimple("活动消息浏览");
        }
        // A NoticeLoadTask starts on every refresh, whether or not a network was found above.
        new NoticeLoadTask(activity, (byte) 0).execute();
    }
}
