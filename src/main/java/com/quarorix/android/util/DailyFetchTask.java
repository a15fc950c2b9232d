/*
 * Background job that fetches the daily selection from the server and hands it to AppInitializer.
 */
package com.quarorix.android.util;

import android.util.Log;

import com.quarorix.android.activity.QuarorixApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks batchdata.api with method dailydata; a null reply does nothing. Only when meta.status is
 * 200 is the response object, serialized again to a string, parsed with flushing on so it is
 * stored and its images preloaded; malformed JSON is printed and dropped.
 */
final class DailyFetchTask implements Runnable {    final AppInitializer owner;        DailyFetchTask(final AppInitializer owner) {        this.owner = owner;    }        @Override    public final void run() {        Map<String, String> params = new HashMap<String, String>();        params.put("method", "dailydata");        String jasonData = ActivityUtils.requestApi(QuarorixApplication                .getInstance(), "batchdata.api", params);        if (jasonData != null) {            Log.v("DailyUtils", "jasonData:" + jasonData);            try {                JSONObject webResponse = new JSONObject(jasonData);                JSONObject meta = webResponse.getJSONObject("meta");                if (meta.getInt("status") == 200) {                    String responseString = webResponse.getJSONObject("response")                                .toString();                   owner.parseDailyResponse(responseString, true);                }            } catch (JSONException e) {                e.printStackTrace();            }        }    }}
