/*
 * Removes the blog's connection to one share site on a background thread and then refreshes the
 * share-site list on the UI thread. doInBackground calls the cancel API with the host's blog
 * domain and the site type passed to execute. onPostExecute reloads the host's connections and
 * adapter only on success. It always closes the host's dialog when that dialog is still showing,
 * so the caller is expected to show it before execute.
 */
package com.quarorix.android.activity;

import android.content.Context;
import android.os.AsyncTask;

import com.quarorix.android.util.ActivityUtils;

import java.util.HashMap;

import org.json.JSONObject;

final class CancelConnectTask extends AsyncTask {

    final ShareSitesController host;

    /**
     * The host supplies the blog domain, the activity used for the request, the connection list,
     * the adapter and the progress dialog.
     */
    CancelConnectTask(ShareSitesController host) {
        super();
        this.host = host;
    }

    CancelConnectTask(ShareSitesController host, byte ignored) {
        this(host);
    }

    /**
     * Returns false without any request when execute got no arguments; otherwise only the first
     * argument is used, through its toString.
     */
    private Boolean cancelConnect(Object[] params) {
        boolean cancelled = false;
        if ((params != null) && (params.length > 0)) {
            HashMap<String, String> apiParams = new HashMap<String, String>();
            apiParams.put("blogid", this.host.blogDomain);
            apiParams.put("sitetype", params[0].toString());
            String result = ActivityUtils.requestApi(this.host.hostActivity, "cancelConnect.api", apiParams);
            if (result != null) {
                try {
                    // Any parse failure, such as a missing meta object or status, is caught below,
                    // so the result stays false.
                    int status = new JSONObject(result).getJSONObject("meta").getInt("status");
                    if (status == 200) {
                        // Visitor info is refreshed only after the server confirms with status
                        // 200.
                        ActivityUtils.refreshVisitorInfoAsync(this.host.hostActivity);
                        cancelled = true;
                    }
                } catch (Exception e) {
                }
            }
        }
        return Boolean.valueOf(cancelled);
    }

    /**
     * Applies the same steps as onPostExecute.
     */
    private void finishCancel(Boolean success) {
        if (success.booleanValue()) {
            this.host.loadSiteConnects();
            this.host.shareSites = ActivityUtils.buildShareWebsites(this.host.siteConnects, true);
            this.host.refreshAdapter();
        }
        if (this.host.dialog.isShowing())
            this.host.dialog.cancel();
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return cancelConnect(params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (((Boolean) result).booleanValue()) {
            // The connection list is reloaded first because the share-site list is rebuilt from
            // it.
            this.host.loadSiteConnects();
            this.host.shareSites = ActivityUtils.buildShareWebsites(this.host.siteConnects, true);
            this.host.refreshAdapter();
        }
        if (this.host.dialog.isShowing())
            this.host.dialog.cancel();
    }
}
