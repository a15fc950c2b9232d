/*
 * Handles a location fix from the Baidu location client. A null location clears the post location
 * with the flag set to true; otherwise PoiSearchTask2 runs through ExecutorUtils with latitude and
 * then longitude.
 */
package com.quarorix.android.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.quarorix.android.util.ExecutorUtils;

final class PostLocationListener
        implements BDLocationListener
{
    final PostActivity activity;

    PostLocationListener(PostActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onReceiveLocation(BDLocation location) {
        if (location == null) {
            activity.setLocation(null, true);
        }
        else {
            ExecutorUtils.executeTask(new PoiSearchTask2(activity, (byte)0), location.getLatitude(), location.getLongitude());
        }
    }
}
