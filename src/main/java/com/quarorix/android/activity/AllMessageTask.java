/*
 * Runs an intent through ActivityUtils.handleIntent on a background thread, then on the main
 * thread triggers a new-message notification when that returned true. The first argument passed to
 * execute must be an Intent, because doInBackground casts it.
 */
package com.quarorix.android.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.quarorix.android.service.websocket.MessageListener;
import com.quarorix.android.util.ActivityUtils;

final class AllMessageTask extends AsyncTask {
    final AllMessageActivity activity;

    private AllMessageTask(AllMessageActivity activity) {
        super();
        this.activity = activity;
    }

    AllMessageTask(AllMessageActivity activity, final byte marker) {
        this(activity);
    }

    private Boolean checkIntent(final Object... array) {
        return ActivityUtils.handleIntent((Intent)array[0], this.activity);
    }

    private void onResult(final Boolean result) {
        super.onPostExecute(result);
        if (result) {
            MessageListener.notifyNewMessages(this.activity);
        }
        // Runs whether or not the intent was handled, so the list redraws after every task.
        this.activity.adapter.notifyDataSetChanged();
    }

    protected final /* bridge */ Object doInBackground(final Object[] array) {
        return this.checkIntent(array);
    }

    protected final /* bridge */ void onPostExecute(final Object result) {
        this.onResult((Boolean)result);
    }
}
