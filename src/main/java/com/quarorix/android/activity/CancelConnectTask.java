package com.quarorix.android.activity;

import android.content.Context;
import android.os.AsyncTask;

import com.quarorix.android.util.ActivityUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Background task that cancels one site connection for the host's blog and then refreshes the
 * host's share-site list on success.
 */
final class CancelConnectTask extends AsyncTask {

    final ShareSitesController host;

    CancelConnectTask(ShareSitesController paramShareSitesController) {
        super();
        this.host = paramShareSitesController;
    }

    /**
     * The byte argument is ignored; it only selects this overload.
     */
    CancelConnectTask(ShareSitesController paramShareSitesController, byte paramByte) {
        this(paramShareSitesController);
    }

    /**
     * Returns false on null or empty params, a null response, any status other than 200, or any
     * parse exception.
     */
    private Boolean cancelConnect(Object[] paramsObjects) {
        boolean bool1 = false;
        if ((paramsObjects != null) && (paramsObjects.length > 0)) {
            HashMap<String, String> localHashMap = new HashMap<String, String>();
            localHashMap.put("blogid", this.host.blogDomain);
            // The first parameter is taken as the site type.
            localHashMap.put("sitetype", paramsObjects[0].toString());
            String str = ActivityUtils.requestApi(this.host.hostActivity, "cancelConnect.api", localHashMap);
            if (str != null) {
                try {
                    int i = new JSONObject(str).getJSONObject("meta").getInt("status");
                    if (i == 200) {
                        // Visitor info is refreshed only after the server reports 200.
                        ActivityUtils.refreshVisitorInfoAsync((Context) this.host.hostActivity);
                        bool1 = true;
                    }
                } catch (Exception localException) {
                }
            }
        }
        return Boolean.valueOf(bool1);
    }

    private void finishCancel(Boolean paramBoolean) {
        if (paramBoolean.booleanValue()) {
            this.host.loadSiteConnects();
            this.host.shareSites = ActivityUtils.buildShareWebsites(this.host.siteConnects, true);
            this.host.refreshAdapter();
        }
        if (this.host.dialog.isShowing())
            this.host.dialog.cancel();
    }

    @Override
    protected final Object doInBackground(Object[] paramArrayOfObject) {
        return cancelConnect(paramArrayOfObject);
    }

    @Override
    protected final void onPostExecute(Object paramObject) {
        if (((Boolean) paramObject).booleanValue()) {
            // loadSiteConnects must run first, because buildShareWebsites reads the siteConnects
            // it fills.
            this.host.loadSiteConnects();
            this.host.shareSites = ActivityUtils.buildShareWebsites(this.host.siteConnects, true);
            this.host.refreshAdapter();
        }
        // The dialog is closed whether or not the cancel succeeded.
        if (this.host.dialog.isShowing())
            this.host.dialog.cancel();
    }
}
