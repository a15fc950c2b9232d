/*
 * Receives a location fix from the Baidu location SDK and starts a PoiLoadTask with its latitude
 * and longitude. A null fix is replaced by one at 0, 0, so the task still runs and the loading
 * view is still hidden.
 */
package com.quarorix.android.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.quarorix.android.util.ExecutorUtils;

final class LocationReceiver implements BDLocationListener {
    final LocationActivity activity;

    LocationReceiver(LocationActivity activity) {
        this.activity = activity;
    }

    public final void onReceiveLocation(BDLocation location) {
        if (location == null) {
            location = new BDLocation();
            location.setLatitude(0.0D);
            location.setLongitude(0.0D);
        }
        ExecutorUtils.executeTask(new PoiLoadTask(this.activity),
                Double.valueOf(location.getLatitude()),
                Double.valueOf(location.getLongitude()));
    }
}
