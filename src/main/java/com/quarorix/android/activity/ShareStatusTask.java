/*
 * Asks the server for the visitor's share-for-print status on a background thread and records the
 * outcome in the activity's local store. The record is keyed by a fixed prefix plus the visitor's
 * email. Status 200 or 304 stores "2", and anything else stores "3".
 */
package com.quarorix.android.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;

import java.util.Map;

import org.json.JSONObject;

final class ShareStatusTask extends AsyncTask {

    final ChuActivity activity;

    /**
     * The byte overload below is the one used to create the task; it only delegates here.
     */
    private ShareStatusTask(ChuActivity activity) {
        super();
        this.activity = activity;
    }

    ShareStatusTask(ChuActivity activity, byte marker) {
        this(activity);
    }

    private Integer requestShareStatus() {
        // Returns null when the API gives no response, and 0 when the response cannot be parsed.
        Integer result = null;
        String response = ActivityUtils.requestApi(this.activity, "shareforprint.api", (Map) null);
        if (response != null) {
            int i = 0;
            try {
                JSONObject meta = new JSONObject(response).getJSONObject("meta");
                i = meta.getInt("status");
            } catch (Exception e) {
                Log.e("ChuActivity", "", e);
            }
            result = Integer.valueOf(i);
        }
        return result;
    }

    /**
     * Maps statuses the same way as onPostExecute.
     */
    private void applyShareStatus(Integer status) {
        super.onPostExecute(status);
        if (status != 200 && status != 304) {
            activity.localDb.put("chu_prefix_key" + VisitorInfo.getEmail(), "3");
        } else {
            activity.localDb.put("chu_prefix_key" + VisitorInfo.getEmail(), "2");
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return requestShareStatus();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Integer integer = (Integer) result;
        super.onPostExecute(integer);
        // A null result, such as when the API returned nothing, falls to the "3" branch, the same
        // as any failing status.
        if (integer != null && (integer == 200 || integer == 304))
            activity.localDb.put("chu_prefix_key" + VisitorInfo.getEmail(), "2");
        else
            activity.localDb.put("chu_prefix_key" + VisitorInfo.getEmail(), "3");
    }
}
