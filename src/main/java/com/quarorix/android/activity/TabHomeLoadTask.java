/*
 * AsyncTask that runs ActivityUtils.handleIntent on a background thread. Then, on the UI thread,
 * it calls MessageListener.notifyNewMessages when the result is true, and in every case calls
 * initPrevPage on the home activity.
 */
package com.quarorix.android.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.quarorix.android.service.websocket.MessageListener;
import com.quarorix.android.util.ActivityUtils;

final class TabHomeLoadTask extends AsyncTask {
    final TabHomeBakActivity activity;

    private TabHomeLoadTask(TabHomeBakActivity activity) {
        this.activity = activity;
    }

    TabHomeLoadTask(TabHomeBakActivity activity, byte marker) {
        this(activity);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // params[0] must be the Intent; it is handled on the background thread.
        return ActivityUtils.handleIntent((Intent) params[0], this.activity);
    }

    @Override
    protected final void onPostExecute(Object rawResult) {
        // handleIntent must return a Boolean; a null would throw at booleanValue below.
        Boolean result = (Boolean) rawResult;
        super.onPostExecute(result);
        if (result.booleanValue()) {
            MessageListener.notifyNewMessages(this.activity);
        }
        this.activity.initPrevPage();
    }
}
