/*
 * Reverse-geocodes a latitude and longitude in the background through ApiClient. On the main
 * thread it stores the first returned entry, converted by toPostLocation, as the activity's
 * postLocation and then calls setLocation. execute needs two Doubles, latitude first, as
 * PostLocationListener passes them.
 */
package com.quarorix.android.activity;

import android.os.AsyncTask;

import com.quarorix.android.entity.POIResult;
import com.quarorix.android.util.ApiClient;

import java.util.List;

final class PoiSearchTask2
        extends
        AsyncTask
{
    final PostActivity activity;

    private PoiSearchTask2(PostActivity activity) {
        super();
        this.activity = activity;
    }

    PoiSearchTask2(PostActivity activity, byte marker) {
        this(activity);
    }

    private static List<POIResult.PoiDetail> queryPois(final Object... args) {
        return ApiClient.reverseGeocode(((Double) args[0]).doubleValue(),
                ((Double) args[1]).doubleValue());
    }

    private void onPoiResult(final List<POIResult.PoiDetail> pois) {
        super.onPostExecute(pois);
        if (pois != null) {
            activity.postLocation = pois.get(0).toPostLocation();
        }
        // Runs even when pois is null, and then shows whatever postLocation held before.
        activity.setLocation(activity.postLocation, false);
    }

    protected final /* bridge */Object doInBackground(final Object[] args) {
        return queryPois(args);
    }

    protected final /* bridge */void onPostExecute(final Object result) {
        onPoiResult((List) result);
    }
}
